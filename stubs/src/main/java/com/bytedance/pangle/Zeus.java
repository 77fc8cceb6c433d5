/*
 * Stand-in for the Pangle (CSJ) ad SDK: its plugin registry. Every plugin has its own class
 * loader.
 */
package com.bytedance.pangle;

public final class Zeus {
    private Zeus() {
    }

    public static Plugin getPlugin(String name) {
        return new Plugin();
    }

    public static final class Plugin {
        public final PluginClassLoader mClassLoader = new PluginClassLoader();
    }
}
