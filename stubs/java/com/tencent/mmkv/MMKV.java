// Stand-in for Tencent's MMKV key-value store, whose native library has no build for the JVM that
// Robolectric runs on: the same calls on a plain store that keeps each value as text in a
// properties file under the app's files (files/mmkv/mmkv.default), written on every change.
// Byte arrays and Parcelables are kept as Base64 of their bytes.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Properties;

/**
 * Each change rewrites the whole store to a ".tmp" file and renames it over the old one, so every
 * write costs the size of the store, unlike MMKV, which updates its memory-mapped file in place; a
 * new initialize also drops the cached default instance, so the next defaultMMKV reads the file
 * again.
 */
public class MMKV {
   private static String rootDir;
   private static MMKV defaultInstance;
   private final File file;
   private final Properties values = new Properties();

   private MMKV(File file) {
      this.file = file;
      if (file.exists()) {
         try (InputStream in = new FileInputStream(file)) {
            values.load(in);
         } catch (IOException e) {
            throw new IllegalStateException("can't read " + file, e);
         }
      }
   }

   public static synchronized String initialize(Context context) {
      File root = new File(context.getFilesDir(), "mmkv");
      root.mkdirs();
      rootDir = root.getAbsolutePath();
      defaultInstance = null;
      return rootDir;
   }

   public static synchronized MMKV defaultMMKV() {
      if (rootDir == null) {
         throw new IllegalStateException("You should Call MMKV.initialize() first.");
      }
      if (defaultInstance == null) {
         defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
      }
      return defaultInstance;
   }

   /**
    * A null value throws NullPointerException here, from Properties.setProperty, where MMKV
    * removes the key and returns true.
    */
   private synchronized boolean put(String key, String value) {
      values.setProperty(key, value);
      File temp = new File(file.getPath() + ".tmp");
      try (OutputStream out = new FileOutputStream(temp)) {
         values.store(out, null);
      } catch (IOException e) {
         return false;
      }
      return temp.renameTo(file);
   }

   public boolean encode(String key, boolean value) {
      return put(key, String.valueOf(value));
   }

   public boolean encode(String key, int value) {
      return put(key, String.valueOf(value));
   }

   public boolean encode(String key, long value) {
      return put(key, String.valueOf(value));
   }

   public boolean encode(String key, float value) {
      return put(key, String.valueOf(value));
   }

   public boolean encode(String key, double value) {
      return put(key, String.valueOf(value));
   }

   public boolean encode(String key, String value) {
      return put(key, value);
   }

   public boolean encode(String key, byte[] value) {
      return put(key, Base64.getEncoder().encodeToString(value));
   }

   public boolean encode(String key, Parcelable value) {
      Parcel parcel = Parcel.obtain();
      try {
         value.writeToParcel(parcel, value.describeContents());
         return encode(key, parcel.marshall());
      } finally {
         parcel.recycle();
      }
   }

   public boolean decodeBool(String key, boolean defaultValue) {
      String value = values.getProperty(key);
      return value == null ? defaultValue : Boolean.parseBoolean(value);
   }

   public boolean getBoolean(String key, boolean defValue) {
      return decodeBool(key, defValue);
   }

   public int decodeInt(String key, int defaultValue) {
      String value = values.getProperty(key);
      try {
         return value == null ? defaultValue : Integer.parseInt(value);
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }

   public String decodeString(String key, String defaultValue) {
      return values.getProperty(key, defaultValue);
   }

   public byte[] decodeBytes(String key, byte[] defaultValue) {
      String value = values.getProperty(key);
      return value == null ? defaultValue : Base64.getDecoder().decode(value);
   }

   @SuppressWarnings("unchecked")
   public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
      byte[] bytes = decodeBytes(key, null);
      if (bytes == null) {
         return null;
      }
      Parcel parcel = Parcel.obtain();
      try {
         parcel.unmarshall(bytes, 0, bytes.length);
         parcel.setDataPosition(0);
         Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
         return creator.createFromParcel(parcel);
      } catch (ReflectiveOperationException e) {
         throw new IllegalArgumentException("no CREATOR in " + tClass, e);
      } finally {
         parcel.recycle();
      }
   }
}
