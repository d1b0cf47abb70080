/*
 * Wraps Java deserialization in one of two modes, chosen by which constructor runs. Built from a
 * raw stream, it reads the stream header itself and swaps the class descriptors of two older
 * nested serialization-proxy names for the classes now at their new names. Built from an existing
 * ObjectInputStream, it skips the header and copies that stream's internal reading state through
 * reflected fields, so reading goes on from the same point. In that mode every class and proxy
 * interface name is passed to the global parser's auto-type check before it is resolved.
 * cacheFields must have filled fieldsToCopy before the second constructor runs.
 */
package com.alibaba.fastjson

import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.parser.ParserConfig
import com.alibaba.fastjson.util.TypeUtils
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.reflect.Field

/**
 * `ObjectInputStream` with two modes: mode 1 reads its own stream and maps the old app event proxy
 * class names to their current classes; mode 0 continues an existing stream and checks every
 * resolved class against the parser's auto-type rules.
 */
class SafeObjectInputStream : ObjectInputStream {

  @JvmField
  val mode: Int

  /**
   * withMode puts 1 in the thread-local before the superclass constructor calls readStreamHeader,
   * so the header is read. The value is removed afterwards so that a later construction on the
   * same thread does not pick it up.
   */
  constructor(stream: InputStream) : super(withMode(stream, 1)) {
    mode = 1
    constructionMode.remove()
  }

  /**
   * Copies bin, passHandle, handles and curContext from the wrapped stream into this one. The
   * fieldsToCopy!! call throws if cacheFields has not filled the array. An IllegalAccessException
   * only sets copyFailed, and construction still completes.
   */
  constructor(stream: ObjectInputStream) : super(withMode(stream, 0)) {
    mode = 0
    constructionMode.remove()
    try {
      fieldsToCopy!!.forEach {
        it.set(this, it.get(stream))
      }
    } catch (e: IllegalAccessException) {
      copyFailed = true
    }
  }

  companion object {
    /**
     * Stays null until cacheFields succeeds, and once set it is never reset here.
     */
    @JvmField
    var fieldsToCopy: Array<Field>? = null

    /**
     * Once true, cacheFields returns at once without trying again.
     */
    @JvmField
    @Volatile
    var copyFailed = false

    // readStreamHeader runs inside the superclass constructor, before mode is assigned
    private val constructionMode = ThreadLocal<Int>()

    /**
     * Returns the stream unchanged, so it can sit inside the super(...) argument and record the
     * mode as a side effect before the superclass constructor runs.
     */
    private fun <T : InputStream> withMode(stream: T, mode: Int): T {
      constructionMode.set(mode)
      return stream
    }

    @JvmStatic
    fun cacheFields() {
      // The reflection lookup runs at most until it has either succeeded or failed.
      if (fieldsToCopy != null || copyFailed) {
        return;
      }
      try {
        val fields = ObjectInputStream::class.java.declaredFields
        fieldsToCopy = arrayOf("bin", "passHandle", "handles", "curContext").map {
          TypeUtils.getField(ObjectInputStream::class.java, it, fields).apply { isAccessible = true }
        }.toTypedArray()
      } catch (throwable: Throwable) {
        copyFailed = true
      }
    }
  }

  private fun noop() {}

  override fun readStreamHeader() {
    // The thread-local holds a value only during construction; later calls fall back to the mode
    // field.
    when (constructionMode.get() ?: mode) {
      0 -> {
      }
      else -> {
        super.readStreamHeader()
      }
    }
  }

  override fun readClassDescriptor(): ObjectStreamClass {
    return when (mode) {
      1 -> {
        var osc = super.readClassDescriptor();
        // Class.forName throws ClassNotFoundException when the class at the new name is absent, so
        // a mode-1 stream naming either old class fails without it.
        osc = when (osc.name) {
          "com.facebook.appevents.AppEventsLogger\$AccessTokenAppIdPair\$SerializationProxyV1" ->
            ObjectStreamClass.lookup(Class.forName("com.facebook.appevents.AccessTokenAppIdPair\$SerializationProxyV1"))
          "com.facebook.appevents.AppEventsLogger\$AppEvent\$SerializationProxyV2" ->
            ObjectStreamClass.lookup(Class.forName("com.facebook.appevents.AppEvent\$SerializationProxyV2"))
          else -> osc
        }
        osc
      }
      else -> super.readClassDescriptor()
    }
  }

  override fun resolveClass(desc: ObjectStreamClass): Class<*> {
    when (mode) {
      0 -> {
        var name: String = desc.name;
        // The name is reduced to its element class before the check, for example "[[Lcom.x.Foo;"
        // becomes "Lcom.x.Foo;" after the last '[' and then "com.x.Foo". Names of two characters
        // or fewer, such as "[I", are not checked.
        if (name.length > 2) {
          val index = name.lastIndexOf('[');
          if (index != -1) {
            name = name.substring(index + 1);
          }
          if (name.length > 2 && ((name[0] == 'L') && (name[name.length - 1] == ';'))) {
            name = name.substring(1, name.length - 1);
          }
          // The return value is ignored, so mode 0 relies on checkAutoType throwing to stop
          // resolution.
          ParserConfig.global.checkAutoType(name, null, Feature.SupportAutoType.mask);
        }
      }
    }
    return super.resolveClass(desc)
  }

  override fun resolveProxyClass(interfaces: Array<String>?): Class<*> {
    when (mode) {
      0 -> {
        // Each interface is checked with the default parser features, not the SupportAutoType mask
        // used in resolveClass. A null interfaces array throws here in mode 0.
        for (className in interfaces!!) {
          ParserConfig.global.checkAutoType(className, null, JSON.DEFAULT_PARSER_FEATURE);
        }
      }
    }
    return super.resolveProxyClass(interfaces)
  }

}
