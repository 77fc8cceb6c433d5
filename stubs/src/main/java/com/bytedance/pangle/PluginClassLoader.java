/*
 * Stand-in for the Pangle (CSJ) ad SDK: the class loader of its plugin. The stand-in's plugin
 * holds no classes of its own.
 */
package com.bytedance.pangle;

public class PluginClassLoader extends ClassLoader {
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        throw new ClassNotFoundException(name + " is not in the plugin");
    }
}
