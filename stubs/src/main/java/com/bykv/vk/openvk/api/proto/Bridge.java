/*
 * Stand-in for the Pangle (CSJ) ad SDK: an object of the SDK's plugin that passes calls across
 * its class loader. The stand-in's reward video is one.
 */
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
}
