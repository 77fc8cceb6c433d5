/*
 * Stand-in for the Pangle (CSJ) ad SDK: the class loader of its plugin, which serves the plugin's
 * classes (com.bytedance.sdk.gromore...).
 */
package com.bytedance.pangle;

public class PluginClassLoader extends ClassLoader {
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (name.startsWith("com.bytedance.sdk.gromore.")) {
            return Class.forName(name);
        }
        throw new ClassNotFoundException(name + " is not in the plugin");
    }
}
