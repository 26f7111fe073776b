/*
 * Builds the settings screen and wires every row to its action when the activity is created. The
 * shake and precision toggles read and write boolean flags in the "spiritlevel" SPUtil store and
 * keep their image and label in step with the stored value. The error-range row picks one of five
 * labels and saves its index through SPUtil. The share row copies the installed package file to
 * app external storage on an RxJava IO thread, then shares it on the main thread through a
 * FileProvider URI. Other rows open feedback, terms and privacy screens, and the personalization
 * row is hidden.
 */
package com.ixleto.spiritlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleto.spiritlevel.utils.FileUtils;
import com.ixleto.spiritlevel.utils.IntentUtils;
import com.ixleto.spiritlevel.utils.PackageUtils;
import com.ixleto.spiritlevel.utils.SPUtil;
import com.ixleto.spiritlevel.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class SettingsActivity extends Activity {

	private ImageView mBackIV;
	private RelativeLayout mWuchaRL;
	private RelativeLayout mSendRL;
	private RelativeLayout mGeXingHuaRL;

	public SPUtil spUtil = null;
	
	private ImageView mToggleShakeIV;
	private ImageView mToggleJingduIV;
	
	TextView tv_floating_shake;
	TextView tv_floating_jingdu_desc;
	
	private String wuchaStr = "误差范围";
	private String quxiaoStr = "取消";
	private String defaultWuchaDescStr = "0.1°";
	private TextView tvWucha;
	private TextView tvWuchaDesc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.settings);

		this.findViewById(R.id.setting_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
			}
		});

		TextView tvClause = this.findViewById(R.id.clause_btn);
		//设置可点击
		tvClause.setLinksClickable(true);
		tvClause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quick repeated taps are ignored so that a single screen is opened per tap.
				if(Utils.isFastDoubleClick()) {
					return;
				}

				Intent intent = new Intent(SettingsActivity.this, UserClauseActivity.class);
				startActivity(intent);
			}
		});

		TextView tvPrivacy = this.findViewById(R.id.privacy_btn);
		//设置可点击
		tvPrivacy.setLinksClickable(true);
		tvPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick()) {
					return;
				}

				// Utils.isUseNewPolicy decides which of the two privacy screens is shown.
				Intent intent = (Utils.isUseNewPolicy() ? new Intent(SettingsActivity.this, PolicyActivity.class):new Intent(SettingsActivity.this, PrivacyActivity.class));
				startActivity(intent);
			}
		});

		// Created before any toggle is set up, since every toggle and the error-range row read
		// their initial state from it.
		spUtil = new SPUtil(this, "spiritlevel");

		mBackIV = this.findViewById(R.id.back);
		mBackIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mToggleShakeIV = this.findViewById(R.id.toggle_shake);
		// The toggle image starts from the stored value, and each click below flips that value and
		// updates the image and label together.
		if(!spUtil.getShake()) {
			mToggleShakeIV.setBackgroundResource(R.drawable.toggle_off);
		}
		else {
			mToggleShakeIV.setBackgroundResource(R.drawable.toggle_on);
		}
		mToggleShakeIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!spUtil.getShake()) {
					mToggleShakeIV.setBackgroundResource(R.drawable.toggle_on);
					spUtil.setShake(true);
					tv_floating_shake.setText("振动打开");
				}
				else {
					mToggleShakeIV.setBackgroundResource(R.drawable.toggle_off);
					spUtil.setShake(false);
					tv_floating_shake.setText("振动关闭");
				}
			}
		});

		// Assigned after the click listener is registered; clicks can only arrive once onCreate
		// has returned, by which time the field is set.
		tv_floating_shake = this.findViewById(R.id.tv_floating_shake);
		if(spUtil.getShake()) {
			tv_floating_shake.setText("振动打开");
		}
		else {
			tv_floating_shake.setText("振动关闭");
		}

		mToggleJingduIV = this.findViewById(R.id.toggle_jingdu);
		if(!spUtil.getGaojingdu()) {
			mToggleJingduIV.setBackgroundResource(R.drawable.toggle_off);
		}
		else {
			mToggleJingduIV.setBackgroundResource(R.drawable.toggle_on);
		}
		mToggleJingduIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!spUtil.getGaojingdu()) {
					mToggleJingduIV.setBackgroundResource(R.drawable.toggle_on);
					spUtil.setGaojingdu(true);
					tv_floating_jingdu_desc.setText("精确至0.1°级别");
				}
				else {
					mToggleJingduIV.setBackgroundResource(R.drawable.toggle_off);
					spUtil.setGaojingdu(false);
					tv_floating_jingdu_desc.setText("精确至1°级别");
				}
			}
		});
		tv_floating_jingdu_desc = this.findViewById(R.id.tv_jingdu_desc);
		if(spUtil.getGaojingdu()) {
			tv_floating_jingdu_desc.setText("精确至0.1°级别");
		}
		else {
			tv_floating_jingdu_desc.setText("精确至1°级别");
		}

		// The stored error-range value is an index into this array, so it must stay between 0 and
		// 4 or the label lookups throw.
		final String[] wuchaItems = new String[]{"0.2°", "0.4°", "0.6°", "0.8°", "1.0°"};
		tvWuchaDesc = this.findViewById(R.id.tv_countdown_desc);
		tvWuchaDesc.setText(wuchaItems[spUtil.getWucha()]);

		mWuchaRL = this.findViewById(R.id.setting_wucha);
		mWuchaRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current index is pre-selected; picking an item saves it, updates the label
				// and closes the dialog, while the cancel button closes without saving.
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle(wuchaStr)
				.setNegativeButton(quxiaoStr, null)
				.setSingleChoiceItems(wuchaItems, spUtil.getWucha(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						spUtil.setWucha(which);
						
						tvWuchaDesc.setText(wuchaItems[which]);
						
						dialog.dismiss();
					}
				})
				.create()
				.show();
			}
		});

		mSendRL = this.findViewById(R.id.setting_send);
		mSendRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown before work starts and dismissed in both the success and the error
				// consumer.
				final ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);
				progressDialog.setMessage("正在准备文件...");
				progressDialog.show();

				// The file copy runs on Schedulers.io() and the result is delivered on the Android
				// main thread, where dialogs and toasts can be used.
				Observable.create(new ObservableOnSubscribe<File>() {
					@Override
					public void subscribe(ObservableEmitter<File> e) throws Exception {
						//得到包文件
						HashMap<String, Object> map = PackageUtils.getAppInfo(SettingsActivity.this,
								getApplication().getPackageName(), false);
						// The "storage" entry is used as the path of the installed package file; a
						// null path makes new File throw, and Observable.create routes that, like
						// any exception from the copy, to the error consumer.
						String adressString = (String) map.get("storage");
						File appfile = new File(adressString);

						//将包文件复制到应用外部存储目录中
						File apkFile = new File(getExternalFilesDir(null), "apk/" + getResources().getString(R.string.app_name) + ".apk");
						// Any copy left from an earlier share is deleted first, and the apk/
						// folder is created if missing, so the copy always writes a fresh file.
						if (apkFile.exists()) apkFile.delete();
						if (!apkFile.getParentFile().exists()) apkFile.getParentFile().mkdirs();

						FileUtils.copyFileUsingStream(appfile, apkFile);

						// The file is emitted only after the copy has finished, so the consumer
						// sees a complete file.
						e.onNext(apkFile);
						e.onComplete();
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<File>() {
						@Override
						public void accept(File apkfile) throws Exception {
							progressDialog.dismiss();

							if (apkfile != null && apkfile.exists()) {
								//调用分享
								Uri contentUri = FileProvider.getUriForFile(SettingsActivity.this, getApplication().getPackageName()+".myprovider", apkfile);
								// The URI authority is the package name plus ".myprovider", which
								// must match a FileProvider declared by the app; if shareApkFile
								// reports that no app can receive the share, a toast says so.
								if (!IntentUtils.shareApkFile(SettingsActivity.this, contentUri)) {
									Toast.makeText(SettingsActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// Any failure while preparing the file ends here with the progress
							// dialog closed and a short error toast.
							progressDialog.dismiss();
							Toast.makeText(SettingsActivity.this, "文件准备失败", Toast.LENGTH_SHORT).show();
						}
					});
			}
		});

		mGeXingHuaRL = this.findViewById(R.id.setting_gexinghua);
		mGeXingHuaRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, GeXingHuaActivity.class));
			}
		});

		View gexinghuaView = this.findViewById(R.id.setting_gexinghua_hengxian);

		// The personalization row and its divider line are both set to GONE, so the click listener
		// above cannot be reached from this screen.
		mGeXingHuaRL.setVisibility(View.GONE);

		gexinghuaView.setVisibility(View.GONE);
	}
}
