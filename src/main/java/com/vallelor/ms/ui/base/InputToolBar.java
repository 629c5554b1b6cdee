/*
 * Lets an activity attach up to three photos, taken with the camera or picked from the gallery,
 * through a tool bar of buttons and thumbnail slots. A button click launches an external activity
 * with startActivityForResult. The owner activity must then pass the result to getBitmapFile,
 * which decodes a downsampled bitmap and hands it to setPreview to fill the next slot. The three
 * preview bitmaps, fileUri and showimage are shared by the tool bar listeners, the result handler
 * and the inner dialogs. The preview dialog can rotate or remove the photo in one slot.
 */
package com.vallelor.ms.ui.base;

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
 * 照相的外层辅助层
 */
public class InputToolBar {

	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;    //使用照相机得到图片
	private static final int CAPTURE_IMAGE_FILES_REQUEST_CODE = 101;    //相册获取图片

	private Activity mOwner = null;
	private ImageView mFromCamera = null;
	private ImageView mFromFile = null;
	private ImageView mPhoto = null;
	private ImageView mPhoto1 = null;
	private ImageView mPhoto2 = null;
	private View mTool = null;

	/**
	 * Set only when a gallery result is handled, to the chosen image's URI string; camera results
	 * leave the previous value in place.
	 */
	private String mBitmapFilename;

	/**
	 * Written when a picker is launched and read when its result comes back, so the owner must not
	 * start another picker in between; the preview dialog's remove button resets it to null.
	 */
	private Uri fileUri = null;

	/**
	 * The three slots are filled in order by setPreview, and null means empty; these are what the
	 * getters return and what PhotoViewDialog shows, rotates and clears.
	 */
	private Bitmap mPreviewBitmap = null;
	private Bitmap mPreviewBitmap1 = null;
	private Bitmap mPreviewBitmap2 = null;

	/**
	 * Assigned only in PhotoViewDialog.onCreate, and setPreviewTrun writes to it, so rotation
	 * relies on a preview dialog having been created first.
	 */
	private ImageView showimage = null;
	/**
	 * With 1, only the first slot gates the pickers; with 3 or more, all three slots do; with any
	 * other value the camera and gallery buttons start nothing.
	 */
	private int mNum = 3;

	/**
	 * baseBar must contain the two picker views and the three thumbnail views looked up below, or
	 * the listener setup fails on a null view.
	 */
	public InputToolBar(Activity owner, View baseBar, int imageNum) {
		mOwner = owner;
		mTool = baseBar;
		mNum = imageNum;
		mFromCamera = (ImageView) mTool.findViewById(R.id.public_pic_bar_select_camera);
		mFromFile = (ImageView) mTool.findViewById(R.id.public_pic_bar_select_file);
		mPhoto = (ImageView) mTool.findViewById(R.id.public_pic_bar_current_file1);
		mPhoto1 = (ImageView) mTool.findViewById(R.id.public_pic_bar_current_file2);
		mPhoto2 = (ImageView) mTool.findViewById(R.id.public_pic_bar_current_file3);

		// Each thumbnail opens a preview dialog for its own slot index, 0, 1 or 2, even while that
		// slot is still empty.
		mPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new PhotoViewDialog(mOwner, 0);
				dialog.show();

			}
		});

		mPhoto1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new PhotoViewDialog(mOwner, 1);
				dialog.show();
			}
		});

		mPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new PhotoViewDialog(mOwner, 2);
				dialog.show();
			}
		});

		mFromFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In single-image mode, a filled first slot shows the alert instead of the picker.
				if (mNum == 1) {
					if (mPreviewBitmap != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mOwner);
						builder.setTitle("确定");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setMessage("最多只能上传三张图片");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builder.create().show();
					} else {
						fromFile();
					}
				}    //判断图片个数

				// In three-image mode the gallery opens while at least one slot is empty; with all
				// three filled, only the alert is shown.
				if (mNum >= 3) {    //判断图片个数
					if (mPreviewBitmap != null && mPreviewBitmap1 != null && mPreviewBitmap2 != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mOwner);
						builder.setTitle("确定");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setMessage("最多只能上传三张图片");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builder.create().show();
					} else {
						fromFile();
					}
				}
			}

		});

		mFromCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same slot rules as the gallery button, but launches the camera instead.
				if (mNum == 1) {
					if (mPreviewBitmap != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mOwner);
						builder.setTitle("确定");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setMessage("最多只能上传三张图片");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builder.create().show();
					} else {
						fromCamera();
					}
				}

				if (mNum >= 3) {
					if (mPreviewBitmap != null && mPreviewBitmap1 != null && mPreviewBitmap2 != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mOwner);
						builder.setTitle("确定");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setMessage("最多只能上传三张图片");

						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					} else {
						fromCamera();
					}
				}
			}
		});
	}

	/**
	 * 直接获取到图片对象
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void getBitmapFile(int requestCode, int resultCode, Intent data) {
		// Must be called from the owner's onActivityResult; mBitmap stays null for a cancelled
		// result, an unknown request code or a failed decode.
		Bitmap mBitmap = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
					// Without a target file URI there is nothing to decode, so the result is
					// treated as empty.
					if (fileUri == null) {
						break;
					}
					String filepath = fileUri.getPath();

					BitmapFactory.Options options = new BitmapFactory.Options();
					// The sample size is based on the saved file's larger side, read by a
					// bounds-only decode inside computeSize.
					options.inSampleSize = computeSize(filepath);

					mBitmap = BitmapFactory.decodeFile(filepath, options);
					if (mBitmap != null) {
						// Further rescales the decoded photo to a width of at most 640 pixels.
						mBitmap = decodeGetBigImg(mBitmap, 640);    //修改图片 这里是设置图片参数
					}

					break;
				case CAPTURE_IMAGE_FILES_REQUEST_CODE:
					ContentResolver cr = mOwner.getContentResolver();
					// Prefers the URI the gallery returned and falls back to the file URI passed
					// as EXTRA_OUTPUT.
					Uri uri = data != null && data.getData() != null ? data.getData() : fileUri;
					if (uri != null) {
						try {
							fileUri = uri;
							mBitmapFilename = uri.toString();
							BitmapFactory.Options fileOptions = new BitmapFactory.Options();
							// First pass reads only the dimensions, so no pixel memory is
							// allocated; for example, a 2000x1500 image gives a larger side of
							// 2000 and a sample size of 3.
							fileOptions.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(cr.openInputStream(uri), null, fileOptions);
							fileOptions.inSampleSize = computeSize(Math.max(fileOptions.outWidth, fileOptions.outHeight));
							fileOptions.inJustDecodeBounds = false;
							// A new stream is opened because the bounds pass already consumed the
							// first one.
							mBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, fileOptions);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		}
		// Runs even when nothing was decoded, so a cancelled pick still passes null to setPreview,
		// which hides the next empty slot.
		setPreview(mBitmap);
	}

	/**
	 * Decodes only the bounds of the file at path, then maps its larger side to a sample size.
	 */
	private int computeSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return computeSize(Math.max(options.outWidth, options.outHeight));
	}

	/**
	 * Maps the larger side to a sample size: 640 or less gives 1, up to 1280 gives 2, and anything
	 * larger gives 3; for example, 1000 gives 2.
	 */
	private int computeSize(int maxSize) {
		int size = 3;
		if (maxSize <= 640) {
			size = 1;
		} else if (maxSize <= 1280) {
			size = 2;
		} else {
			size = 3;
		}
		return size;
	}

	/* 返回文件路径 */
	private Uri getOutputMediaFile() {
		File cacheDir = null;
		// Builds the Pictures folder under external storage and creates it if needed; returns null
		// when it cannot be created, and the pickers then launch without a usable output URI.
		String ext_str = Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures/";
		cacheDir = new File(ext_str);
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			return null;
		}
		// Names files down to the second, so two captures in the same second would get the same
		// file name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(cacheDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		return Uri.fromFile(mediaFile);
	}

	/** 设置照片的缩略图 */
	private void setPreview(Bitmap bitmap) {
		// Fills the first empty slot; with slots 0 and 1 full, slot 2 is always the one written,
		// replacing any photo already there; a null bitmap leaves its slot empty and hides it.
		if (mPreviewBitmap == null) {
			if (bitmap == null) {
				mPhoto.setVisibility(View.INVISIBLE);
			} else {
				mPhoto.setVisibility(View.VISIBLE);
			}
			mPhoto.setImageBitmap(bitmap);
			mPreviewBitmap = bitmap;
		} else if (mPreviewBitmap1 == null && mPreviewBitmap != null) {
			if (bitmap == null) {
				mPhoto1.setVisibility(View.INVISIBLE);
			} else {
				mPhoto1.setVisibility(View.VISIBLE);
			}
			mPhoto1.setImageBitmap(bitmap);
			mPreviewBitmap1 = bitmap;
		} else {
			if (bitmap == null) {
				mPhoto2.setVisibility(View.INVISIBLE);
			} else {
				mPhoto2.setVisibility(View.VISIBLE);
			}
			mPhoto2.setImageBitmap(bitmap);
			mPreviewBitmap2 = bitmap;
		}
	}

	/**
	 * 设置初始化
	 *
	 * @param num
	 */
	private void setPreviewClear(int num) {
		// Empties the slot at index num; any index other than 0 or 1 clears slot 2; slot 0's view
		// is hidden, while slots 1 and 2 stay visible with no image.
		if (num == 0) {
			mPhoto.setVisibility(View.INVISIBLE);
			mPhoto.setImageBitmap(null);
			mPreviewBitmap = null;
		} else if (num == 1) {
			mPhoto1.setVisibility(View.VISIBLE);
			mPhoto1.setImageBitmap(null);
			mPreviewBitmap1 = null;

		} else {
			mPhoto2.setVisibility(View.VISIBLE);
			mPhoto2.setImageBitmap(null);
			mPreviewBitmap2 = null;
		}
	}

	/**
	 * 设定当前是否激活该选择辅助条！
	 *
	 * @param isVisible
	 */
	public void isActive(boolean isVisible) {
		// Shows or removes the whole tool bar, changing visibility only when it differs from the
		// requested state.
		if (isVisible && mTool.getVisibility() != View.VISIBLE) {
			mTool.setVisibility(View.VISIBLE);
		}
		if (!isVisible && mTool.getVisibility() != View.GONE) {
			mTool.setVisibility(View.GONE);
		}
	}

	public String getBitmapFilename() {
		return mBitmapFilename;
	}

	public Bitmap getPhotoBitmap() {
		return mPreviewBitmap;
	}

	public Bitmap getPhoto1Bitmap() {
		return mPreviewBitmap1;
	}

	public Bitmap getPhoto2Bitmap() {
		return mPreviewBitmap2;
	}

	/**
	 * 图片翻转的参数
	 *
	 * @param type
	 * @param num
	 */
	private void setPreviewTrun(int type, int num) {
		// type 1 rotates the photo in slot num by 90 degrees one way and any other type rotates it
		// the other way; the result replaces the slot bitmap, its thumbnail and the preview image
		// together.
		if (num == 0) {
			if (mPreviewBitmap != null) {
				Bitmap image = null;
				Matrix matrixA = new Matrix();
				matrixA.postScale(1f, 1f);
				if (type == 1) {
					matrixA.setRotate(-90f);
				} else {
					matrixA.setRotate(90f);
				}
				// If createBitmap throws, image stays null, so the slot, its thumbnail and the
				// preview are all set to null.
				try {
					image = Bitmap.createBitmap(mPreviewBitmap, 0, 0, mPreviewBitmap.getWidth(), mPreviewBitmap.getHeight(), matrixA, true);
				} catch (Exception e) {

				}
				showimage.setImageBitmap(image);
				mPhoto.setImageBitmap(image);
				mPreviewBitmap = image;
			}
		} else if (num == 1) {
			if (mPreviewBitmap1 != null) {
				Bitmap image = null;
				Matrix matrixA = new Matrix();
				matrixA.postScale(1f, 1f);
				if (type == 1) {
					matrixA.setRotate(-90f);
				} else {
					matrixA.setRotate(90f);
				}
				try {
					image = Bitmap.createBitmap(mPreviewBitmap1, 0, 0, mPreviewBitmap1.getWidth(), mPreviewBitmap1.getHeight(), matrixA, true);
				} catch (Exception e) {

				}
				showimage.setImageBitmap(image);
				mPhoto1.setImageBitmap(image);
				mPreviewBitmap1 = image;

			}
		} else {
			if (mPreviewBitmap2 != null) {
				Bitmap image = null;
				Matrix matrixA = new Matrix();
				matrixA.postScale(1f, 1f);
				if (type == 1) {
					matrixA.setRotate(-90f);
				} else {
					matrixA.setRotate(90f);
				}
				try {
					image = Bitmap.createBitmap(mPreviewBitmap2, 0, 0, mPreviewBitmap2.getWidth(), mPreviewBitmap2.getHeight(), matrixA, true);
				} catch (Exception e) {

				}
				showimage.setImageBitmap(image);
				mPhoto2.setImageBitmap(image);
				mPreviewBitmap2 = image;
			}

		}
	}

	/**
	 * 图片的大小设定
	 *
	 * @param mBitmap
	 * @param width
	 * @return
	 */
	private Bitmap decodeGetBigImg(Bitmap mBitmap, int width) {
		// Returns a copy of mBitmap whose width is at most the given width, keeping the aspect
		// ratio.
		Bitmap image = null;
		// 获得图片的宽高
		int twidth = mBitmap.getWidth();
		int theight = mBitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = 1f;
		float scaleHeight = 1f;
		// Only images wider than the limit are scaled; for example, 1280x960 with width 640 gives
		// a scale of 0.5 on both axes and a 640x480 result, since both branches below give the
		// same height scale.
		if (twidth > width) {
			scaleWidth = (float) width / twidth;
			if (theight * scaleWidth > 640) {    //图片拍摄的时候尺寸
				scaleHeight = (theight * scaleWidth) / theight;
			} else {
				scaleHeight = scaleWidth;

			}
		}
		Matrix matrixA = new Matrix();
		// 缩放图片动作
		matrixA.postScale(scaleWidth, scaleHeight);
		// If createBitmap throws, null is returned, and getBitmapFile passes that null on to
		// setPreview.
		try {
			image = Bitmap.createBitmap(mBitmap, 0, 0, twidth, theight, matrixA, true);
		} catch (Exception e) {

		}
		return image;
	}

	/** 照相的选择条 */
	public class SelectCIDialog extends Dialog {

		private TextView mCameraBtn = null;
		private TextView mImageBtn = null;

		/**
		 * Offers the camera and the gallery as two choices; each one dismisses the dialog, sets
		 * fileUri and starts the same request codes that getBitmapFile handles.
		 */
		public SelectCIDialog(final Context aowner, int theme) {
			super(aowner, theme);

			setContentView(R.layout.dialog_input_tool);
			mCameraBtn = (TextView) findViewById(R.id.inputCameraImageview);
			mImageBtn = (TextView) findViewById(R.id.inputImageImageview);
			mCameraBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectCIDialog.this.dismiss();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					fileUri = getOutputMediaFile();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					/* 这里存储格式是有意义的 */
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					mOwner.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			});
			mImageBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SelectCIDialog.this.dismiss();
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");

					// Asks the picker to crop to a 3:2 frame of 670x450 and to write the result to
					// fileUri instead of returning it in the intent.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 3);    //设置框大小
					intent.putExtra("aspectY", 2);
					intent.putExtra("outputX", 670);
					intent.putExtra("outputY", 450);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					fileUri = getOutputMediaFile();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					/* 这里存储格式是有意义的 */
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					mOwner.startActivityForResult(intent, CAPTURE_IMAGE_FILES_REQUEST_CODE);
				}
			});
		}

	}

	/**
	 * 显示查看的Dialog
	 */
	public class PhotoViewDialog extends Dialog {

		/**
		 * Slot index to show: 0, 1, or anything else for slot 2.
		 */
		private int showNum = 0;

		public PhotoViewDialog(Context context, int num) {
			super(context);
			this.showNum = num;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ui_photo_preview);
			setTitle("图片预览");
			// Publishes this dialog's image view for setPreviewTrun, so rotating updates the image
			// on screen.
			showimage = (ImageView) findViewById(R.id.photoEditView);

			if (showNum == 0) {
				showimage.setImageBitmap(mPreviewBitmap);
			} else if (showNum == 1) {
				showimage.setImageBitmap(mPreviewBitmap1);
			} else {
				showimage.setImageBitmap(mPreviewBitmap2);
			}
			Button buttonYes = (Button) findViewById(R.id.photoLeftButton);
			buttonYes.setHeight(5);
			buttonYes.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			Button buttonNo = (Button) findViewById(R.id.photoRightButton);
			buttonNo.setSingleLine(true);

			// Removes the photo: clears fileUri and empties the shown slot, which setPreview then
			// fills first on the next pick because it looks for the first null slot.
			buttonNo.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					fileUri = null;
					setPreviewClear(showNum);
				}
			});

			Button buttontoleft = (Button) findViewById(R.id.photoToleftButton);
			buttontoleft.setSingleLine(true);
			// The two rotate buttons differ only in the type passed, 1 or 2, which sets the
			// direction.
			buttontoleft.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPreviewTrun(1, showNum);
				}
			});

			Button buttontoright = (Button) findViewById(R.id.photoToRightButton);
			buttontoright.setSingleLine(true);
			buttontoright.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPreviewTrun(2, showNum);
				}
			});
		}
	}

	/* 调用系统相册 */
	private void fromFile() {
		// Opens the gallery with no cropping; the result arrives under the gallery request code,
		// and getBitmapFile falls back to fileUri when the returned intent has no data.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "false");
		intent.putExtra("return-data", false);
		fileUri = getOutputMediaFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		/* 这里存储格式是有意义的 */
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		mOwner.startActivityForResult(intent, CAPTURE_IMAGE_FILES_REQUEST_CODE);
	}

	/* 调用系统照相机 */
	private void fromCamera() {
		// Asks the camera to save its photo to a new file in the Pictures folder; getBitmapFile
		// then reads that file from fileUri, since no bitmap comes back in the intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri = getOutputMediaFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		/* 这里存储格式是有意义的 */
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		mOwner.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

}
