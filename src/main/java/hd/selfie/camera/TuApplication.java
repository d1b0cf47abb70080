/*
 * Application subclass that initializes TuSdk on start and offers small preference helpers over
 * three SharedPreferences files: boolean flags in "sys_info", strings in "photo_size" and strings
 * in "Timing". onCreate stores the instance in both static fields, and every helper reads one of
 * them, so no helper may be called before onCreate has run. Writes use commit(), which saves
 * synchronously.
 */
package hd.selfie.camera;

import android.content.Context;
import android.content.SharedPreferences;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkApplication;

public class TuApplication extends TuSdkApplication {
	private SharedPreferences sharedPreferences;

	private static TuApplication me;
	public static TuApplication me(){
		return me;
	}

	private static Context context;

	@Override public void onCreate(){
		super.onCreate();
		context = this;
		me = this;
		TuSdk.setResourcePackageClazz(R.class);
		setEnableLog(true);
		initPreLoader(this.getApplicationContext(), "YOUR_TUSDK_APP_KEY");
	}


	/**
	 * setIsCheck and setIsGrid write the same file in the same way, so either can store a flag;
	 * only the getter chosen decides the default.
	 */
	public void setIsCheck(boolean first, String color){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sys_info",
				MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putBoolean(color, first);
		e.commit();
	}

	/**
	 * Returns false for a key never written, whereas getCheck returns true for the same missing
	 * key.
	 */
	public boolean getGrid(String color){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sys_info",
				MODE_PRIVATE);
		return sharedPreferences.getBoolean(color, false);
	}
	public void setIsGrid(boolean first, String color){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sys_info",
				MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putBoolean(color, first);
		e.commit();
	}

	public boolean getCheck(String color){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sys_info",
				MODE_PRIVATE);
		return sharedPreferences.getBoolean(color, true);
	}

	/**
	 * Returns null when no size has been stored under the key.
	 */
	public String getPhotoSize(String color){
		SharedPreferences sharedPreferences = me.getSharedPreferences("photo_size",
				MODE_PRIVATE);
		return sharedPreferences.getString(color, null);
	}
	public void  setPhotoSize(String color, String result){
		SharedPreferences sharedPreferences = me.getSharedPreferences("photo_size",
				MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putString(color, result);
		e.commit();
	}
	public String getTiming(String color){
		SharedPreferences sharedPreferences = me.getSharedPreferences("Timing",
				MODE_PRIVATE);
		return sharedPreferences.getString(color, null);
	}
	public void  setTiming(String color, String result){
		SharedPreferences sharedPreferences = me.getSharedPreferences("Timing",
				MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putString(color, result);
		e.commit();
	}
	/**
	 * Removes the key only from the "Timing" file, so a later getTiming for it returns null.
	 */
	public void Clean(String color){//清除
		SharedPreferences preferences = me.getSharedPreferences("Timing", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(color);
		editor.commit();
	}

}
