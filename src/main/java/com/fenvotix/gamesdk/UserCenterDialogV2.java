/*
 * A dialog that shows the user's ID with logout and close buttons. It is skinned with images from
 * an "update" folder under the app's files directory, falling back to bundled assets of the same
 * name. onCreate inflates the layout and gives each view a state drawable. It sizes each view from
 * its image's pixel bounds scaled through Convert and sets the window to a scaled 818 by 495.
 * Finally it fills in the ID text and wires the buttons. setUserId must be called before the
 * dialog is first created for the ID to appear. Both buttons clear SdkTool's user-center flag and
 * dismiss the dialog; logout also sends SdkTool's logout message.
 */
package com.fenvotix.gamesdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalleza.marweetaptap.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UserCenterDialogV2 extends Dialog {

	private UserCenterDialogV2 thiz = null;
	
	/**
	 * Index order matters: onCreate uses 0 for the ID button, 1 for logout, 2 for close and 3 for
	 * the background.
	 */
	private static final String Img_Res[] = {"peldenia_id_show.png","peldenia_logout.png","peldenia_ic_center_close.png","dialog_background.png"};
	/**
	 * Set in onCreate before any image is loaded, because both loaders prepend it to the file
	 * name.
	 */
	private String APPLICATION_PATH = "";
	
	public UserCenterDialogV2(Context context, int theme) {
		super(context, theme);
		// Field initializers run after super() and before this assignment, so the null initializer
		// on context does not overwrite it.
		this.context = context;
	}
	
	private Context context = null;
	private String _userId = "";
	private float sx = 1;
	private float sy = 1;
	private Button mbtnUserInfo = null;

	public void setUserId(String _userId) {
		this._userId = _userId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Convert must be initialised with the context before any getW or getH call below.
		Convert.sharedConvert().init(context);
		APPLICATION_PATH = context.getFilesDir().getAbsolutePath() + "/update/";
		RelativeLayout rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.setting_peldenia, null);
		setContentView(rootLayout);
		mbtnUserInfo = (Button)findViewById(R.id.btnUserInfo);
		// If any of the three views is missing from the layout, onCreate returns here, leaving the
		// window size, ID text and listeners unset.
		if(null == mbtnUserInfo)return;
		Button btnLogout = (Button)findViewById(R.id.btnLogout);
		if(null == btnLogout) return;
		ImageView btnClose = (ImageView)findViewById(R.id.btnClose);
		if(null == btnClose) return;
		
		try {
			Drawable drawBg = getBitmapDrawable(context, Img_Res[3]);
			Drawable drawableClose = getBitmapDrawable(context, Img_Res[2]);
			Drawable drawableID = getBitmapDrawable(context, Img_Res[0]);
			Drawable drawableLogout = getBitmapDrawable(context, Img_Res[1]);
			// The same drawable is passed for both states, so these views look identical when
			// pressed or focused.
			rootLayout.setBackground(getBtnDrawable(drawBg, drawBg));
			btnClose.setBackground(getBtnDrawable(drawableClose, drawableClose));
			mbtnUserInfo.setBackground(getBtnDrawable(drawableID, drawableID));
			btnLogout.setBackground(getBtnDrawable(drawableLogout, drawableLogout));
			
			// The logout button reuses the ID image's bounds, so both buttons end up the same
			// size.
			BitmapFactory.Options options = getBmpOptions(context, Img_Res[0]);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mbtnUserInfo.getLayoutParams();
			lp.width = Convert.sharedConvert().getW(options.outWidth);
			lp.height= Convert.sharedConvert().getH(options.outHeight);
			
			RelativeLayout.LayoutParams lpLogout = (RelativeLayout.LayoutParams) btnLogout.getLayoutParams();
			lpLogout.width = Convert.sharedConvert().getW(options.outWidth);
			lpLogout.height = Convert.sharedConvert().getH(options.outHeight);
			lpLogout.topMargin=Convert.sharedConvert().getH(50);
			
			BitmapFactory.Options options2 = getBmpOptions(context, Img_Res[2]);
			RelativeLayout.LayoutParams lpClose = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
			lpClose.width = Convert.sharedConvert().getW(options2.outWidth);
			lpClose.height = Convert.sharedConvert().getH(options2.outHeight);
			lpClose.bottomMargin = Convert.sharedConvert().getH(30);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// 818 and 495 are design units scaled through Convert, like the image sizes above.
		p.width = Convert.sharedConvert().getW(818);
		p.height = Convert.sharedConvert().getH(495);
		dialogWindow.setAttributes(p);
		Log.d("UserCenterDialogV2","Height = " + p.height + ", width = " + p.width);
		showDetailInfo();
		
		//btn listener
		addBtnsListener();
	}
	
	protected void addBtnsListener() {
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SdkTool.setEnterUserCenter(false);
				UserCenterDialogV2.this.dismiss();
			}
		});

		findViewById(R.id.btnLogout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SdkTool.sendMessageLogout();
						SdkTool.setEnterUserCenter(false);
						UserCenterDialogV2.this.dismiss();
					}
				});
	}
	
	protected void showDetailInfo(){
		Button tv = (Button)findViewById(R.id.btnUserInfo);
		// For example, an id of "1024" shows "ID: 1024"; without a setUserId call the button shows
		// "ID: ".
		tv.setText("ID: " + _userId);
	}
	
	/**
	 * Returns null when the file is absent from the update folder and the asset cannot be opened.
	 */
	private BitmapDrawable getBitmapDrawable(Context context, String fileName) {
		BitmapDrawable bd = null;
		File tmp = new File(APPLICATION_PATH + fileName);

		// A file in the update folder takes precedence over the bundled asset with the same name.
		if (tmp.exists()) {
			bd = new BitmapDrawable(context.getResources(),
					tmp.getAbsolutePath());
		} else {
			try (InputStream in = context.getAssets().open(fileName)) {
				bd = new BitmapDrawable(context.getResources(), in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bd;
	}
	
	private BitmapFactory.Options getBmpOptions(Context context, String fileName){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeStream fill only outWidth and outHeight, without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		try{
			File tmp = new File(APPLICATION_PATH + fileName);
			if(tmp.exists()){
				FileInputStream fin = new FileInputStream(tmp.getAbsoluteFile());
				BitmapFactory.decodeStream(fin, new Rect(), options);
				fin.close();
			}else{
				InputStream in = context.getAssets().open(fileName);
				BitmapFactory.decodeStream(in,new Rect(),options);
				in.close();
			}
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		
		return options;
	}
	
	/**
	 * Builds a button background that shows the first drawable when the view is neither focused
	 * nor pressed, and the second when it is focused or pressed.
	 */
	private Drawable getBtnDrawable(Drawable nornal, Drawable selected){
		
	    // StateListDrawable uses the first entry whose spec matches, so order matters. For
	    // example, a pressed view that is not focused or selected fails entries one to four,
	    // because each requires not pressed or focused. It fails the fifth, which requires
	    // selected, and matches the last, so it shows the second drawable.
	    StateListDrawable drawable = new StateListDrawable();  
	    drawable.addState(new int[]{-android.R.attr.state_focused,-  
                android.R.attr.state_selected, -android.R.attr.state_pressed},  
                nornal); 
	    drawable.addState(new int[]{-android.R.attr.state_focused,  
                android.R.attr.state_selected, -android.R.attr.state_pressed}, nornal  
                );  
        drawable.addState(new int[]{ android.R.attr.state_focused,  
                -android.R.attr.state_selected, -android.R.attr.state_pressed},selected  
                ); 
        drawable.addState(new int[]{android.R.attr.state_focused,  
                android.R.attr.state_selected, -android.R.attr.state_pressed}, selected  
               );  
        drawable.addState(new int[]{android.R.attr.state_selected,  
                android.R.attr.state_pressed}, selected  
              );   
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected	); 

	    return drawable;  
	}
}
