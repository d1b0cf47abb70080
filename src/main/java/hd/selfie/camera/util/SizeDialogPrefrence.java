/*
 * A settings entry for photo size. It stores an index string under the Photosize key via
 * TuApplication, shows the matching label as its summary, and on click opens a single-choice
 * dialog of the three labels in SizeDialo order. The indexes 0, 1 and 2 are the values
 * CameraOption reads as full, half and third size. The value field records that a choice was made,
 * which DialogValue reports.
 */
package hd.selfie.camera.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import hd.selfie.camera.R;
import hd.selfie.camera.TuApplication;

import org.lasque.tusdk.core.TuSdkContext;

public class SizeDialogPrefrence extends Preference implements  Preference.OnPreferenceClickListener
		,Preference.OnPreferenceChangeListener {
	private int value;

	/**
	 * These labels are in index order, and the stored Photosize string is an index into this
	 * array.
	 */
	final String[] SizeDialo = {TuSdkContext.getString(R.string.high),TuSdkContext.getString(R.string.centre)
			,TuSdkContext.getString(R.string.low)};
		private Context mContext;
	public SizeDialogPrefrence(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOnPreferenceClickListener(this);
		setOnPreferenceChangeListener(this);
	}

	@Override
	protected void onBindView(View view) {
		if(!(TuApplication.me().getPhotoSize("Photosize")==null)){
			// The stored value must parse to 0, 1 or 2, or this lookup throws.
			String size=SizeDialo[Integer.parseInt(TuApplication.me().getPhotoSize("Photosize"))];
			setSummary(size);
		}else {
			String size=SizeDialo[0];
			setSummary(size);
			// With nothing stored, the summary shows the first label and Photosize is written as
			// null again.
			TuApplication.me().setPhotoSize("Photosize",null);
		}
		super.onBindView(view);
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
		// newValue is cast to String and used directly as the summary.
		String path= (String) newValue;
		if (preference == this) {
			setSummary(path);
			return true;
		}
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			if(!(TuApplication.me().getPhotoSize("Photosize")==null)){
				String Size=TuApplication.me().getPhotoSize("Photosize");
				int Outsize=Integer.parseInt(Size);
				showSizeDialog(Outsize);
			}else {
				showSizeDialog(0);
			}
		} catch (NullPointerException e) {
		}
		return true;
	}

	private void showSizeDialog(int Photosize) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.pref_camera_picturesize_title);
		// The current index is preselected. Tapping an item saves which as a string, so 2 becomes
		// "2", updates the summary and closes at once, with no confirm button.
		builder.setSingleChoiceItems(SizeDialo, Photosize,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TuApplication.me().setPhotoSize("Photosize",which+"");
						SizeDialogPrefrence.this.setSummary(""+SizeDialo[which]);
						value=1;
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * Returns false once a size has been picked in this instance's dialog and true before that.
	 * value is never reset.
	 */
	public boolean  DialogValue(){
		if (value==1) {
				return false;
		}
		return true;
	}
}
