/*
 * A modal dialog with a title, a message, an optional image and two text buttons, all supplied to
 * the constructor. onCreate inflates dialog_normal_layo, stops touches outside from closing it,
 * and fills the views. Any null string or zero drawable keeps the layout's default. A click on
 * either button goes to the CustomDialogListener, which tells the buttons apart by view id, and
 * then the dialog closes.
 */
package hd.selfie.camera.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hd.selfie.camera.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private TextView HintText;
    private TextView Dlg_Content;
    private TextView text_dialog;
    private TextView cancelText;
    private ImageView himtImg;
    private String mCancel;
    private String content;
    private String mDetermine;
    private int mDrawableImg;
    private String title;

    /**
     * The constructor only stores its arguments. Views are bound later in onCreate, so the texts
     * are applied when the dialog is first shown.
     */
    public CustomDialog(Context context, int theme,String cancel, String title, String content, String determine, int drawableImg, CustomDialogListener cdListener) {
        super(context, theme);
        this.cdListener = cdListener;
        this.title=title;
        this.content = content;
        this.mDetermine = determine;
        this.mDrawableImg = drawableImg;
        this.mCancel=cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_layo);
        setCanceledOnTouchOutside(false);
        InitViews();
    }

    private void InitViews() {

        // cancelText is bound to positiveButton and Dlg_Content to negativeButton, so listeners
        // should compare the clicked view against those ids.
        cancelText = ((TextView) findViewById(R.id.positiveButton));
        Dlg_Content = ((TextView) findViewById(R.id.negativeButton));
        text_dialog = ((TextView) findViewById(R.id.text_dialog));
        HintText=(TextView)findViewById(R.id.HintText);
        himtImg=(ImageView)findViewById(R.id.himtImg);
        cancelText.setOnClickListener(this);
        Dlg_Content.setOnClickListener(this);

        if(mCancel!=null){
            cancelText.setText(mCancel);
        }
        if (content != null) {
            text_dialog.setText(content);
        }
        if (mDetermine != null) {
            Dlg_Content.setText(mDetermine);
        }
        if(title!=null){
            HintText.setText(title);
        }
        // Zero means no image, and the layout's background stays.
        if(mDrawableImg!=0){
            himtImg.setBackgroundResource(mDrawableImg);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, while the dialog is still showing. The listener given
        // to the constructor must not be null, or this call throws.
        cdListener.OnClick(v);
        dismiss();
    }

    private CustomDialogListener cdListener;

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
