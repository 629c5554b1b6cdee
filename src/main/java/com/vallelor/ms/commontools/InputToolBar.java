/*
 * Lets the user attach up to two pictures, taken with the camera or picked from a gallery, and
 * then preview, rotate or remove them. Tapping the camera text opens SelectCIDialog, which stores
 * a target file Uri in fileUri and starts an activity for result. That result is handled only when
 * getBitmapFile is called with it; getBitmapFile decodes the image and passes it to setPreview,
 * which fills one of two slots. Tapping a thumbnail opens PhotoViewDialog, which sets the shared
 * showimage view that setPreviewTrun draws into, so rotation works only after that dialog has been
 * created. mPreviewBitmap and mPreviewBitmap2 hold the two slots and decide whether more pictures
 * may be added.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 输入框工具
 */
public class InputToolBar {
	private Activity mOwner = null;			// 所属Activity
	private TextView mCamera = null;				// 相机
	private ImageView mPhoto = null;			// 相册
	private ImageView mPhoto2 = null;			// 相册2
	/**
	 * Set only by the gallery branch of getBitmapFile, and then to the Uri's string form rather
	 * than a file-system path.
	 */
	private String mBitmapFilename;	/* 获取图片的保存路径 */
	private View mTool = null;				// 工具条面板

	/**
	 * Written by SelectCIDialog before each launch, read back by getBitmapFile, and cleared by the
	 * delete button in PhotoViewDialog.
	 */
	private Uri fileUri = null;
	private Bitmap mPreviewBitmap = null;		// 预览图片
	private Bitmap mPreviewBitmap2 = null;		// 预览图片
	
	/**
	 * getBitmapFile uses these codes to choose how the returned picture is read, so they must
	 * match the codes passed to startActivityForResult.
	 */
	private static final int
		CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100,		/* 相机 */
		CAPTURE_IMAGE_FILES_REQUEST_CODE = 101;			/* 相册 */
	
	/**
	 * Assigned in PhotoViewDialog.onCreate and reused by setPreviewTrun to show the rotated
	 * picture.
	 */
	private ImageView showimage = null;				// 预览图片
	
	/**
	 * @brief
	 * 构造函数
	 * @param owner		所属Activity
	 * @param baseBar	所属容器
	 */
	public InputToolBar(Activity owner, View baseBar, int imageNum) {
		mOwner = owner;
		mTool = baseBar;
		
		mCamera = (TextView)mTool.findViewById(R.id.input_camera);
		mPhoto = (ImageView)mTool.findViewById(R.id.input_photo);
		mPhoto2 = (ImageView)mTool.findViewById(R.id.input_photo2);
		
		mPhoto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Dialog dialog = new PhotoViewDialog(mOwner,0);
				dialog.show();
			}
		});
		
		mPhoto2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Dialog dialog = new PhotoViewDialog(mOwner,1);
				dialog.show();
			}
		});
		
		mCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// When both slots hold a bitmap, the chooser is not offered and a warning about
				// the two-picture limit is shown instead.
				if( mPreviewBitmap != null && mPreviewBitmap2 != null )
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mOwner);
					builder.setTitle(R.string.alert_operation);/* 提示 */
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage("最多只能上传两张图片");
					builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				else
				{
					SelectCIDialog dialog = new SelectCIDialog(mOwner,R.style.myDialogTheme);
					dialog.show();
				}
			}
		});
		
	}

	/**
	 * 获取到图片文件（相机和相册）
	 * @param requestCode 100 相机　101 相册
	 * @param resultCode
	 * @param data
	 */
	public void getBitmapFile(int requestCode, int resultCode, Intent data)
	{
		Bitmap mBitmap = null;
        // On a cancelled or failed result mBitmap stays null, and setPreview then hides and clears
        // whichever slot it picks.
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode)
            {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
            {
            	Uri uri = fileUri;
            	// The camera writes into the file named by fileUri, so the path is taken from that
            	// Uri and not from data.
            	if (uri == null) break;
            	String filepath = uri.getPath();/* 文件路径 */
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Subsampling during decoding keeps large photos from being loaded at full size
				// before they are scaled.
				options.inSampleSize = computeSize(filepath);/* 样本大小 */
            	Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);/* 获得图片 */
            	// Scales the decoded photo so that its width is at most 640 pixels.
            	if (bitmap != null) mBitmap = decodeGetBigImg(bitmap,640);
                break;
            }
            //路径从sdcard得到
            case CAPTURE_IMAGE_FILES_REQUEST_CODE:
            {
				ContentResolver cr = mOwner.getContentResolver();
				// Prefers the Uri returned by the picker; if there is none, it reads the crop
				// output file that was named in fileUri.
				Uri uri = (data != null && data.getData() != null) ? data.getData() : fileUri;
				if(uri != null){
					try{
						fileUri = uri;
						mBitmapFilename = uri.toString();
						// Gallery images are decoded at full size without subsampling; a
						// FileNotFoundException leaves mBitmap null.
						mBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
						
					}catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
            }
			default:
				break;
			}
	    }
        // Runs for every outcome, including unknown request codes, which all pass null.
        setPreview(mBitmap);
	}
	
	/**
	 * 获取压缩图片的大小 length不大于640像素为1 length 大于1280 为3 其余为2
	 * @param path 文件路径
	 * @return 
	 */
	private int computeSize(String path) {
		// inJustDecodeBounds reads only the width and height, without allocating pixels. For
		// example, 1000x800 gives a length of 1000, which returns 2, while 3000x2000 returns 3.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int length = Math.max(options.outWidth, options.outHeight);
		if (length <= 640) {
			return 1;
		} else if (length <= 1280) {
			return 2;
		}
		return 3;
	}
	
	/**
	 * create Uri file
	 * @return
	 */
	public static Uri getOutputMediaFile(){
		// Builds the path Pictures/ under external storage and creates the folder if it does not
		// exist; returns null if the folder cannot be made. Only the Uri is built and no file is
		// created; names have one-second precision, so two calls in the same second give the same
		// Uri.
		StringBuilder strbfolder = new StringBuilder();
		strbfolder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append("Pictures/");
		File mediaStorageDir = new File(strbfolder.toString());

		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists()){
		    if (! mediaStorageDir.mkdirs()){
		        return null;
		    }
		}
		
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		strbfolder = new StringBuilder();
		strbfolder.append(mediaStorageDir.getPath()).append(File.separator).append("IMG_").append(timeStamp).append(".jpg");

		File mediaFile = new File(strbfolder.toString());

		return Uri.fromFile(mediaFile);
	}
	
	/**
	 * 显示预览图片
	 * @param bitmap
	 */
	private void setPreview(Bitmap bitmap) {
		// Chooses the slot from the second slot's state: when mPreviewBitmap2 is filled the
		// picture goes to the first slot, otherwise to the second. So a first picture lands in
		// mPhoto2 and a second one in mPhoto. A null bitmap hides the chosen view and empties its
		// field.
		if(mPreviewBitmap2 != null)
		{
			if (bitmap == null) {
				mPhoto.setVisibility(View.GONE);
			} else {
				mPhoto.setVisibility(View.VISIBLE);
			}
			mPhoto.setImageBitmap(bitmap);
			mPreviewBitmap = bitmap;
		}
		else
		{
			if (bitmap == null) {
				mPhoto2.setVisibility(View.GONE);
			} else {
				mPhoto2.setVisibility(View.VISIBLE);
			}
			mPhoto2.setImageBitmap(bitmap );
			mPreviewBitmap2 = bitmap;
		}
	}
	private void setPreviewClear(int num) {
		// num 0 empties the first slot and makes its view invisible; any other value empties the
		// second slot but leaves its view visible with no image.
		if( num == 0)
		{
			mPhoto.setVisibility(View.INVISIBLE);
			mPhoto.setImageBitmap(null);
			mPreviewBitmap = null;
		}
		else
		{
			mPhoto2.setVisibility(View.VISIBLE);
			mPhoto2.setImageBitmap(null );
			mPreviewBitmap2 = null;
		}
	}

	/**
	 * 设定是否处于激活状态
	 * @param isActive	true 激活状态 false 非激活状态
	 */
	public void isActive(boolean isActive) {
		// Shows or hides the whole tool panel; each branch calls setVisibility only when the state
		// actually changes.
		if (isActive && mTool.getVisibility() != View.VISIBLE) {
			mTool.setVisibility(View.VISIBLE);
		}
		if (!isActive && mTool.getVisibility() != View.GONE) {
			mTool.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取图片的文件路径
	 * @return
	 */
	public String getBitmapFilename() {
		// Holds the last gallery pick; camera shots and removals leave it unchanged.
		return mBitmapFilename;
	}
	
	/**
	 * 获取图片的bitmap
	 * @return
	 */
	public Bitmap getPhotoBitmap() {
		return mPreviewBitmap;
	}
	
	/**
	 * 获取图片的bitmap
	 * @return
	 */
	public Bitmap getPhoto2Bitmap() {
		return mPreviewBitmap2;
	}
	
	//选择照片或相机tab
	public class SelectCIDialog extends Dialog{
		private TextView mCameraBtn = null;
		private TextView mImageBtn = null;
		/**
		 * Both buttons dismiss the chooser first, then store a fresh Uri in the outer fileUri
		 * before launching, so that the later result can be read from that Uri.
		 */
		public SelectCIDialog(Context context, int theme) {
			super(context,theme);
			this.setContentView(R.layout.dialog_input_tool);
			
			mCameraBtn = (TextView) findViewById(R.id.inputCameraImageview);
			mImageBtn = (TextView) findViewById(R.id.inputImageImageview);
			//TAKE A PICTURE
			mCameraBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						
						fileUri = getOutputMediaFile();
						intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						mOwner.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
					}
				});
			
			// 从相册选择图片
			mImageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						intent.setType("image/*");
						// These extras ask a picker that supports cropping for a 3:2 crop of
						// 670x450, written to fileUri instead of being returned inside the Intent.
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 3);
						intent.putExtra("aspectY", 2);
						intent.putExtra("outputX", 670);
						intent.putExtra("outputY", 450);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						
						fileUri = getOutputMediaFile();
						intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						mOwner.startActivityForResult(intent, CAPTURE_IMAGE_FILES_REQUEST_CODE);
				}
			});
		}
	}
	
	//点击图片弹出对话框预览图片
	public class PhotoViewDialog extends Dialog{
		
		private int showNum = 0;
		/**
		 * num 0 previews the first slot; any other value previews the second.
		 */
		public PhotoViewDialog(Context context,int num) {
			super(context);
			showNum = num;
		}
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.ui_photo_preview);
			this.setTitle("图片预览");
			
			// Stored in the outer field so that setPreviewTrun can update this dialog's view after
			// a rotation.
			showimage = (ImageView) findViewById(R.id.photoEditView);
			if(showNum == 0)
			{
				showimage.setImageBitmap(mPreviewBitmap);
			}
			else
			{
				showimage.setImageBitmap(mPreviewBitmap2);
			}
			
			//关闭预览
			Button buttonYes = (Button) findViewById(R.id.photoLeftButton);
			buttonYes.setHeight(5);
			buttonYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dismiss();//关闭窗口
				}
			});
			
			//删除该张图片
			Button buttonNo = (Button) findViewById(R.id.photoRightButton);
			buttonNo.setSingleLine(true);
			buttonNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dismiss();//关闭窗口
					// Clearing fileUri means a later gallery result that carries no data has no
					// old file to fall back on.
					fileUri = null;
					setPreviewClear(showNum);
				}
			});
			
			//把图片向左旋转
			Button buttontoleft = (Button) findViewById(R.id.photoToleftButton);
			buttontoleft.setSingleLine(true);
			buttontoleft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Type 1 rotates left; any other type, here 2, rotates right.
					setPreviewTrun(1,showNum);
				}
			});
			
			//把图片向右旋转
			Button buttontoright = (Button) findViewById(R.id.photoToRightButton);
			buttontoright.setSingleLine(true);
			buttontoright.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					setPreviewTrun(2,showNum);
				}
			});
	    }
	}
	
	/**
	 * 
	 * @param type 1：向左转 2向右转
	 * @param num 0：第一张图片 其他：第二张图片
	 */
	private void setPreviewTrun(int type,int num)
	{
		// Each branch rotates a copy of the chosen slot's bitmap by 90 degrees, -90 for type 1 and
		// +90 otherwise, so a 640x480 picture becomes 480x640. The copy is then written to the
		// dialog view, the thumbnail and the slot field. If createBitmap throws, image stays null
		// and all three are cleared. An empty slot is left untouched.
		if( num == 0)
		{
			if(mPreviewBitmap != null)
			{
				Bitmap image = null;
				Matrix matrix  = new Matrix();
				matrix.postScale(1f, 1f);//缩放图片
				if(type == 1)
				{
					matrix.setRotate(-90);//逆时针旋转90度
				}
				else
				{
					matrix.setRotate(90);//顺时针旋转90度
				}
				try
				{
					image = Bitmap.createBitmap(mPreviewBitmap, 0, 0, 
						mPreviewBitmap.getWidth(), mPreviewBitmap.getHeight(), matrix, true);//创建新的图片（位图的处理操作）
				}catch(Exception ex)
				{
					
				}
				showimage.setImageBitmap(image);
				mPhoto.setImageBitmap(image);
				mPreviewBitmap = image;
			}
		
		}
		else
		{
			if(mPreviewBitmap2 != null)
			{
				Bitmap image = null;
				Matrix matrix  = new Matrix();
				matrix.postScale(1f, 1f);//缩放图片
				if(type == 1)
				{
					matrix.setRotate(-90);//逆时针旋转90度
				}
				else
				{
					matrix.setRotate(90);//顺时针旋转90度
				}
				try
				{
					image = Bitmap.createBitmap(mPreviewBitmap2, 0, 0, 
						mPreviewBitmap2.getWidth(), mPreviewBitmap2.getHeight(), matrix, true);//创建新的图片（位图的处理操作）
				}catch(Exception ex)
				{
					
				}
				showimage.setImageBitmap(image);
				mPhoto2.setImageBitmap(image);
				mPreviewBitmap2 = image;
			}
		}
	}
	
	/**
	 * 图片宽度超过指定值时按比例缩小
	 * @param mBitmap
	 * @return
	 */
	private Bitmap decodeGetBigImg(Bitmap mBitmap,int Width_Height){
    	// Scales down only when the width exceeds Width_Height. For example, 1280x960 with 640
    	// gives scaleWidth 0.5 and a 640x480 result, while a 600-wide bitmap is copied at scale 1.
    	// Both branches of the height test leave scaleHeight equal to scaleWidth, so the aspect
    	// ratio is kept. If createBitmap throws, null is returned.
    	Bitmap image = null;
		int twidth = mBitmap.getWidth();
    	int theight = mBitmap.getHeight();
    	float scaleWidth = 1.0f;
    	float scaleHeight = 1.0f;
        if(twidth > Width_Height)
        {
    		scaleWidth = ((float) (Width_Height)) / (float)(twidth);
    		if( (float)theight*scaleWidth > 640.0f )
    		{
    			scaleHeight = (float)theight*scaleWidth / (float)(theight);
    		}
    		else
    		{
    			scaleHeight = scaleWidth;
    		}
    	}
    	
		Matrix matrix  = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);//缩放图片
		try
		{
			image = Bitmap.createBitmap(mBitmap, 0, 0, 
					twidth, theight, matrix, true);//创建新的图片（位图的处理操作）
		}catch(Exception ex)
		{
			
		}
		return image;
	}
	
}
