package com.fenvaro.camera.beauty.fu.data.base;

public abstract class SharedChannelHolder {
   /**
    * Because this field is static, a single channel is shared by every user in the process.
    */
   public static final kotlinx.coroutines.channels.e_2 eventChannel = kotlinx.coroutines.channels.r_2.a(0, 7, null);
   public static int counter;
}
