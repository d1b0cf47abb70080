/*
 * Shares a static rendezvous Long channel (capacity 0, so send suspends until a receiver takes the
 * value) and a mutable static counter.
 */
package com.fenvaro.camera.beauty.fu.data.base;

public abstract class SharedChannelHolder {
   public static final kotlinx.coroutines.channels.Channel<Long> eventChannel = kotlinx.coroutines.channels.ChannelKt.Channel(0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
   public static int counter;
}
