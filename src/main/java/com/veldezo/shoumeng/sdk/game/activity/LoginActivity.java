/*
 * Runs the SDK login screen and every flow reachable from it: password login, SMS one-tap
 * registration, password reset by email or phone, and account history. All sub-screens are views
 * stacked over one root layout, and only their visibility decides which one is active;
 * onBackPressed walks them in a fixed order. SMS registration sends a text supplied by the server,
 * then a Timer polls the check endpoint through the main-thread handler until the server answers
 * or the retry limit is used up. Fields such as userAccount, newPassword and isEmailReset carry
 * state between reset steps, and every failed path ends in RegisterActivity with a startType code.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.adapter.RemovableListAdapter;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.activity.account.BackgroundView;
import com.veldezo.shoumeng.sdk.game.activity.account.FindPasswordMethodsView;
import com.veldezo.shoumeng.sdk.game.activity.account.FindPasswordVerifyView;
import com.veldezo.shoumeng.sdk.game.activity.account.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.activity.account.LoginView;
import com.veldezo.shoumeng.sdk.game.activity.account.Overlay;
import com.veldezo.shoumeng.sdk.game.activity.account.RegisterView;
import com.veldezo.shoumeng.sdk.game.activity.account.VerifyMessageView;
import com.veldezo.shoumeng.sdk.game.callback.LoginCallback;
import com.veldezo.shoumeng.sdk.game.model.AccountVerifyResult;
import com.veldezo.shoumeng.sdk.game.model.LoginResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.AccountVerifyParser;
import com.veldezo.shoumeng.sdk.game.response.parser.SmsLoginParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.service.NotificationService;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every view listener and LoginCallback itself, so each sub-view reports back to this
 * one activity, which owns the shared state.
 */
public class LoginActivity extends BaseActivity implements LoginView.OnLoginListener,LoginView.OnRegisterListener,FindPasswordVerifyView.OnVerifyListener,VerifyMessageView.OnSubmitListener,
LoginCallback,FindPasswordMethodsView.OnMethodSelectListener, LoginView.OnForgetPasswordListener,LoginView.OnAccountDropDownListener{
	private GameSDK sdk;
    private RequestTask<LoginResult> registerTask;
	private LoginView loginView;
	private Overlay loadingDialog;
	private FindPasswordVerifyView findPasswordView;
	private FindPasswordMethodsView findPasswordMethodsView;
	private VerifyMessageView verifyMessageView;
	private RegisterView registerView;
	private RelativeLayout rootLayout;
	private Context context;
	private RemovableListAdapter accountAdapter;
	private List<Map<String, String>> accountList;
	/**
	 * The START_ values go to RegisterActivity as the "startType" extra through
	 * openRegisterActivity, and say why this screen gave up.
	 */
	public static final int START_DIRECT = 1;
	public static final int START_SMS_SEND_FAILED = 2;
	public static final int START_PHONE_REGISTERED = 3;
	public static final int START_CHECK_FAILED = 4;
	/**
	 * The MODE_ values only select RegisterCallback behaviour and are never passed as a startType.
	 */
	public static final int MODE_REGISTER_CHECK = 5;
	public static final int START_ERROR = 6;
	private static final int MODE_SMS_REGISTER = 4;
	/**
	 * Set by onVerifyAction. It picks email or mobile endpoints in submitNewPassword and which
	 * returned address ResetPasswordCallback shows.
	 */
	private boolean isEmailReset=true;
	/**
	 * Becomes true only after a successful reset, so that onLoginSuccess saves userAccount and
	 * newPassword instead of the login form fields.
	 */
	private boolean isPasswordReset=false;
	/**
	 * Address returned by the send step. It is sent back as "email" only in the email verify
	 * request.
	 */
	private String verifyAddress;
	public String userAccount;
	public String newPassword;
	private TimerTask smsTimerTask;
	private Timer smsTimer;
	/**
	 * checkUrl and checkJson are built once, when the SMS is sent, and reused for every poll.
	 */
	private String checkUrl;
	private JSONObject checkJson;
	/**
	 * Number of check requests sent in the current polling run. Every branch that stops polling
	 * resets it to 0.
	 */
	private int retryCount = 0;
	/**
	 * Gate for the next timer tick. It starts true so the first tick sends at once, is false while
	 * a check is in flight, and becomes true again when a check answers pending or fails, so at
	 * most one check runs at a time.
	 */
	private boolean smsSending = true;
	/**
	 * Poll interval in milliseconds.
	 */
	private long timerPeriod = 1000;
	/**
	 * Default limit, replaced by the server's query count when the SMS request succeeds. For
	 * example, with 15, polling gives up after the fifteenth unanswered check.
	 */
	private int maxRetryCount = 15;
	/**
	 * Non-null only after SMS registration has started, which tells onDestroy whether there is a
	 * receiver to unregister.
	 */
	private SmsResultReceiver smsReceiver = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The orientation follows GameSDK.isLandscape() and is requested before the content is
		// built.
		if(GameSDK.isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		context = this;
		rootLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		// The background is added first and the login view after it, so the login view draws on
		// top; both fill the screen.
		rootLayout.addView(new BackgroundView(this, "game_bg.jpg"), params);
		sdk=GameSDK.requireInstance();
		loginView = sdk.createLoginView(this);
		loginView.setOnRegisterListener(this);
		loginView.setOnAccountDropDownListener(this);
		loginView.setOnLoginListener(this);
		loginView.setOnForgetPasswordListener(this);
		rootLayout.addView(loginView,new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
		setContentView(rootLayout);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onCancelled() {
	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		// Credentials come from the login form, except after a password reset, when the login used
		// userAccount and newPassword.
		try {
			if(!isPasswordReset) {
				sdk.saveCredentials(loginView.getAccount(), loginView.getPassword());
			}else {
				sdk.saveCredentials(userAccount,newPassword);
			}
			
			// Passes the account and session id to NotificationService with the start action
			// before this screen closes.
			Intent intent = new Intent(context,
					NotificationService.class);
			intent.putExtra("login_account", userInfo.getLoginAccount());
			intent.putExtra("sid", userInfo.getSessionId());

			intent.setAction("com.meng.notification.start");
			context.startService(intent);
			saveUserInfo(userInfo);
			finish();
		}catch(Exception e) {
			// Any exception while saving or starting the service falls back to RegisterActivity
			// with START_ERROR.
			openRegisterActivity(START_ERROR);
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
		
	}

	private void saveUserInfo(UserInfo userInfo) {
		sdk.onLoginVerified(userInfo);
	}

	@Override
	public void onFailure(int code, String message) {
		// A login failure only shows the server message; the login view stays up for another try.
		sdk.makeToast(message);
	}

	@Override
	public void onLogin(String name, String password) {
		// The result comes back through onLoginSuccess or onFailure, because this activity is the
		// LoginCallback.
		sdk.loginWithPassword(name, password, this);	
	}

	@Override
	public void onRegister() {
		DebugLog.d("sdk.getSms_register().toString() == "+sdk.getSmsRegister()+" getSim() == "+hasSimCard());
		// SMS registration is used only when the SDK flag is "1" and the SIM is ready; otherwise
		// the plain registration screen replaces this one.
		if(sdk.getSmsRegister().equals("1")&& hasSimCard()) {
			try {
				String url = "https://www.game-platform.example/api/v1/mobile_register";
				JSONObject json = new JSONObject();
				json.put("device_id",sdk.getDeviceId());
				json.put("package_id",sdk.getDeviceInfo().getPackageId());
				json.put("game_id",sdk.getDeviceInfo().getGameId());
				DebugLog.d("device_id == "+sdk.getDeviceId()+" package_id == "+sdk.getDeviceInfo().getPackageId()+" game_id == "+sdk.getDeviceInfo().getGameId());
				
				// The overlay covers only this first request; the reply goes to RegisterCallback
				// in MODE_SMS_REGISTER.
				RequestTask<LoginResult> t = new RequestTask<LoginResult>(this, new Overlay(this), new SmsLoginParser(),
						new RegisterCallback(MODE_SMS_REGISTER));
				t.execute(new String[] { url, json.toString() });
				
			} catch (JSONException e) {
				// A JSON error is only logged, and the screen does not change.
				e.printStackTrace();
			}
			
		}else {
			
			Intent intent = new Intent(this,
					RegisterActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	private boolean hasSimCard() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts. An absent, locked or unknown SIM returns false, which
		// routes the user to plain registration.
		if (TelephonyManager.SIM_STATE_READY == manager.getSimState())
	       {
	             return true;
	       }
	       else
	       {
	              return false;
	       }
		
	}
	
	@Override
	public void onBackPressed() {
		// The first visible view in this order decides what back does. The login view cancels the
		// login, and the reset views step back one screen; if none is visible, nothing happens.
		if(loginView!=null&&loginView.getVisibility()==View.VISIBLE) {
			finish();
			sdk.onLoginCancelled();
		}else if(findPasswordView!=null&&findPasswordView.getVisibility()==View.VISIBLE) {
			loginView.setVisibility(View.VISIBLE);
			findPasswordView.setVisibility(View.INVISIBLE);
		}else if(verifyMessageView!=null&&verifyMessageView.getVisibility()==View.VISIBLE){
			// Resetting the view and attaching the listener again leaves the verify view ready for
			// reuse.
			verifyMessageView.reset();
			verifyMessageView.setVisibility(View.INVISIBLE);
			verifyMessageView.setOnSubmitListener(this);
			findPasswordView.setVisibility(View.VISIBLE);
		}else if(findPasswordMethodsView!=null&&findPasswordMethodsView.getVisibility()==View.VISIBLE) {
			findPasswordMethodsView.setVisibility(View.INVISIBLE);
			findPasswordView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		
		// Only the SMS path registers this receiver.
		if(smsReceiver != null) {
			this.unregisterReceiver(smsReceiver);
		}
		if (smsTimer != null) {
			smsTimer.cancel();
			smsTimer = null;
			smsTimerTask = null;
		}
		// Drops queued poll runnables and message 1, so no check request starts after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session follows the activity: it resumes here and pauses in onPause.
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onForgetPassword() {
		// Each call creates a new FindPasswordVerifyView and stacks it on top. Earlier instances
		// stay in the layout.
		loginView.setVisibility(View.INVISIBLE);
		findPasswordView = createFindPasswordView(this);
		findPasswordView.setVerifyListener(this);
	}
	@Override
	public void onVerifyAction(int type, String account) {
		// LOOKUP starts an email reset and VERIFY a mobile reset. Both send the account to the
		// matching send endpoint and continue in ResetPasswordCallback mode 1.
		if(type==FindPasswordVerifyView.ACTION_LOOKUP||type==FindPasswordVerifyView.ACTION_VERIFY) {
			try {
				String url;
				if(type==FindPasswordVerifyView.ACTION_LOOKUP) {
					isEmailReset=true;
					url= "https://www.game-platform.example/api/v1/reset_password_email_send";
				}else {
					isEmailReset=false;
					url = "https://www.game-platform.example/api/v1/reset_password_mobile_send";
				}
				// Kept for the verify request and for the login that follows the reset.
				userAccount = account;
				JSONObject jsonObj=new JSONObject();
				jsonObj.put("login_account", userAccount);
				RequestTask<AccountVerifyResult> httpRequest = new RequestTask<AccountVerifyResult>(this,new LoadingDialog(this),new AccountVerifyParser(),new ResetPasswordCallback(1));
				httpRequest.execute(new String[] { url, jsonObj.toString() });
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type==FindPasswordVerifyView.ACTION_OTHER) {
			// OTHER stacks the alternative-methods screen over the hidden reset view.
			findPasswordView.setVisibility(View.INVISIBLE);
			findPasswordMethodsView = createFindPasswordMethodsView(this);
			findPasswordMethodsView.setListener(this);
		}else if(type==FindPasswordVerifyView.ACTION_BACK) {
			// BACK returns to login only while the reset view is the visible one.
			if(findPasswordView!=null&&findPasswordView.getVisibility()==View.VISIBLE) {
				loginView.setVisibility(View.VISIBLE);
				findPasswordView.setVisibility(View.INVISIBLE);
			}
		}
		
		
		
	}
	@Override
	public void onMethodSelected(int index) {
		// The index is not used; any choice just returns to the reset view.
		findPasswordMethodsView.setVisibility(View.INVISIBLE);
		findPasswordView.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void submitNewPassword(int event, String verifyCode, String newPSW) {
		// The endpoint follows the isEmailReset value from the send step, and success continues in
		// ResetPasswordCallback mode 2.
		if(event==VerifyMessageView.EVENT_SUBMIT) {
			try {
			
				DebugLog.d("reset password verify request");
				String url;
			
				if(isEmailReset) {
					url="https://www.game-platform.example/api/v1/reset_password_email_verify";
				}else {
					url="https://www.game-platform.example/api/v1/reset_password_mobile_verify";

				}
				RequestTask<AccountVerifyResult> request=new RequestTask<AccountVerifyResult>(this, new LoadingDialog(this), new AccountVerifyParser(), new ResetPasswordCallback(2));
				// Stored before the request so that the mode 2 callback can log in with the new
				// password.
				newPassword=newPSW;
				JSONObject jsonObj=new JSONObject();
				jsonObj.put("login_account", userAccount);
				jsonObj.put("password", newPSW);
				jsonObj.put("verify", verifyCode);
				if(isEmailReset) {
					jsonObj.put("email", verifyAddress);
				}
				request.execute(new String[] { url, jsonObj.toString() });	
			
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(event==VerifyMessageView.EVENT_BACK) {
			// Back from the verify view goes straight to the login view, while onBackPressed goes
			// to the reset view.
			if(verifyMessageView!=null&&verifyMessageView.getVisibility()==View.VISIBLE) {
				verifyMessageView.reset();
				verifyMessageView.setVisibility(View.INVISIBLE);
				verifyMessageView.setOnSubmitListener(this);
				loginView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Called by ResetPasswordCallback mode 1 with the email or phone that the server returned. It
	 * hides the reset view and stacks a new verify view.
	 */
	public void showVerifyView(String address) {
		verifyAddress=address;
		verifyMessageView = createVerifyMessageView(this,address);
		findPasswordView.setVisibility(View.INVISIBLE);
		verifyMessageView.setOnSubmitListener(this);
	}
	@Override
	public void onAccountDropDown(ListView listView,EditText name,EditText password) {
		// The history list is reversed in place before display. The same list backs the adapter
		// and both handlers, so their indexes match the rows shown.
		accountList = sdk.getAccountHistory();
		Collections.reverse(accountList);
		accountAdapter = new RemovableListAdapter(getApplicationContext(),
				accountList);
		listView.setAdapter(accountAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Picking a row fills both fields, hides the list and shows the password, button
				// and find-password layouts again.
				name.setText(accountList.get(index).get("name").toString());
				password.setText(accountList.get(index).get("password")
						.toString());
				listView.setVisibility(View.GONE);
				loginView.passwordLayout.setVisibility(View.VISIBLE);
				loginView.buttonLayout.setVisibility(View.VISIBLE);
				loginView.findPasswordLayout.setVisibility(View.VISIBLE);

			}
		});
		accountAdapter.setOnRemoveListener(new RemovableListAdapter.OnRemoveListener() {

			@Override
			public void onItemRemove(final int index) {
				// Removes the account from SDK storage by name first, then from the shared list,
				// then refreshes the rows.
				sdk.removeAccount(accountList.get(index).get("name"));
				accountList.remove(index);
				accountAdapter.notifyDataSetChanged();
			}
		});
		
	}
	
	/**
	 * Each create method adds a full-screen view over the current content with addContentView and
	 * returns it. Callers keep the reference and switch screens by visibility.
	 */
	public FindPasswordVerifyView createFindPasswordView(Activity activity) {
		FindPasswordVerifyView findPasswordView=new FindPasswordVerifyView(activity);
		activity.addContentView(findPasswordView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		return findPasswordView;
	}
	public FindPasswordMethodsView createFindPasswordMethodsView(Activity activity){
		FindPasswordMethodsView findPasswordMethods=new FindPasswordMethodsView(activity);
		activity.addContentView(findPasswordMethods, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return findPasswordMethods;
	}
	public VerifyMessageView createVerifyMessageView(Activity activity,String address){
		VerifyMessageView verifyView=new VerifyMessageView(activity,address);
		activity.addContentView(verifyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		return verifyView;
	}
	
	/**
	 * Every fallback path ends here: RegisterActivity starts with the reason code, and this
	 * activity finishes.
	 */
	private void openRegisterActivity(int startType) {
		Intent i = new Intent(LoginActivity.this,RegisterActivity.class);
		i.putExtra("startType", startType);
		startActivity(i);
		finish();
	}
	
	/**
	 * Handles both the first SMS-register request and each poll, told apart by mode.
	 */
	private class RegisterCallback implements ResponseCallback<LoginResult> {
		private int mode;

		public RegisterCallback(int which) {
			mode = which;
		}

		@Override
		public void onSuccess(LoginResult object) {
			try {
				if (mode == MODE_SMS_REGISTER) {
					// Result 1 means the server supplied an SMS to send; any other result opens
					// direct registration.
					if (object.getResult() == 1) {
						// The server's query count replaces the retry limit.
						maxRetryCount = object.getQueryTime();
						DebugLog.d("requst_num----"+maxRetryCount);
						// The receiver listens for the action used by the sent PendingIntent,
						// whose result code tells whether the SMS left the device.
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("com.shoumeng.send.sms.fail");
						smsReceiver = new SmsResultReceiver();
						LoginActivity.this.registerReceiver(smsReceiver,
								intentFilter);
						Intent sentIntent = new Intent();
						sentIntent.setAction("com.shoumeng.send.sms.fail");
						PendingIntent sentPI = PendingIntent.getBroadcast(
								LoginActivity.this, 0, sentIntent, 0);
						Intent deliverIntent = new Intent();
						deliverIntent
								.setAction("com.shoumeng.send.sms.success");
						PendingIntent deliverPI = PendingIntent.getBroadcast(
								LoginActivity.this, 0, deliverIntent, 0);
						// Both the SMS address and the text come from the server response. The
						// same text goes out as "code" in every check request.
						SmsManager smsManager = SmsManager.getDefault();
						smsManager.sendTextMessage(object.getSmsAddr(), null,
								object.getMessage(), sentPI, deliverPI);
						checkUrl = "https://www.game-platform.example/api/v1/mobile_register_check";

						checkJson = new JSONObject();
						checkJson.put("code", object.getMessage());

						// The overlay stays up for the whole polling run, and whichever branch
						// ends polling closes it.
						if (loadingDialog == null) {
							loadingDialog = new Overlay(LoginActivity.this);
						}
						if (loadingDialog != null) {
							loadingDialog.show();
						}
						// Only one timer per activity, so a repeated success while polling does
						// not start a second one.
						if (smsTimerTask == null) {
							smsTimerTask = new TimerTask() {

								@Override
								public void run() {
									// 计数和计时器只在主线程上改动；次数用完时由查询回调清零并关闭
									handler.post(new Runnable() {
										@Override
										public void run() {
											// A branch that stopped polling may already have
											// cleared the task while this runnable waited in the
											// queue.
											if (smsTimerTask == null) {
												return;
											}
											// With a limit of 15, the timer stops once retryCount
											// reaches 15.
											if (retryCount == maxRetryCount) {
												smsTimerTask.cancel();
												smsTimerTask = null;
												smsTimer.cancel();
												smsTimer.purge();
												smsTimer = null;
											}
											// The next check is sent only when the previous one
											// has answered.
											if (smsSending) {

												handler.sendEmptyMessage(1);
											}
										}
									});

								}
							};

							// 每隔timerPeriod查询一次短信注册结果
							smsTimer = new Timer();
							// The first tick comes after a fixed 1000 ms delay.
							smsTimer.schedule(smsTimerTask, 1000, timerPeriod);

						}
					} else {
						openRegisterActivity(START_DIRECT);
					}
				} else if (mode == MODE_REGISTER_CHECK) {
					// Result 1 means the number is registered: polling stops, UserInfo is built
					// from the result, the account is stored and the screen finishes.
					if (object.getResult() == 1) {
						smsSending = false;
						if (loadingDialog != null) {
							loadingDialog.close();
						}
						retryCount = 0;
						if (smsTimerTask != null) {
							smsTimerTask.cancel();
							smsTimerTask = null;
							smsTimer.cancel();
							smsTimer.purge();
							smsTimer = null;
						}

						UserInfo userInfo = new UserInfo();
						userInfo.setResult(object.getResult());
						userInfo.setMessage(object.getMessage());
						userInfo.setUserId(object.getUserId());
						userInfo.setLoginAccount(object.getLoginAccount());
						userInfo.setSessionId(object.getSessionId());
						userInfo.setTimestamp(object.getTimeStamp());
						userInfo.setSign(object.getVerify());

						saveUserInfo(userInfo);
						// The server-generated password is saved through several SDK stores.
						sdk.saveAccount(object.getLoginAccount());
						sdk.savePassword(object.getSavePassword());
						sdk.saveLoginInfo(LoginActivity.this, object.getLoginAccount(),
								object.getSavePassword());
						sdk.saveCredentials(object.getLoginAccount(),
								object.getSavePassword());
						sdk.makeToast("手机号注册成功，帐号与密码请查收短信");
						finish();
					} else if (object.getResult() == -1) {
						// Result -1 means the phone already has an account, which leads to
						// START_PHONE_REGISTERED.
						smsSending = false;
						if (loadingDialog != null) {
							loadingDialog.close();
						}
						retryCount = 0;
						if (smsTimerTask != null) {
							smsTimerTask.cancel();
							smsTimerTask = null;
							smsTimer.cancel();
							smsTimer.purge();
							smsTimer = null;
						}
						openRegisterActivity(START_PHONE_REGISTERED);
					} else {
						// Any other result means not yet. The gate opens for the next tick, and at
						// the limit the run ends with START_CHECK_FAILED; for example, the
						// fifteenth pending answer with a limit of 15.
						smsSending = true;
						if (retryCount == maxRetryCount) {
							if (loadingDialog != null) {
								loadingDialog.close();
							}
							retryCount = 0;
							if (smsTimerTask != null) {
								smsTimerTask.cancel();
								smsTimerTask = null;
								smsTimer.cancel();
								smsTimer.purge();
								smsTimer = null;
							}
							openRegisterActivity(START_CHECK_FAILED);
						}
					}
				}
			} catch (Exception e) {
				// Any exception while handling a result leads to START_ERROR.
				openRegisterActivity(START_ERROR);
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// A network failure on the first request goes to direct registration. On a poll it
			// counts the same as a pending answer.
			if (mode == MODE_SMS_REGISTER) {
				openRegisterActivity(START_DIRECT);
			}
			if (mode == MODE_REGISTER_CHECK) {
				DebugLog.d("errorCode == " + errorCode + " errorMessage == "
						+ errorMessage + " i == " + retryCount);
				smsSending = true;
				if (retryCount == maxRetryCount) {
					if (loadingDialog != null) {
						loadingDialog.close();
					}
					retryCount = 0;
					if (smsTimerTask != null) {
						smsTimerTask.cancel();
						smsTimerTask = null;
						smsTimer.cancel();
						smsTimer.purge();
						smsTimer = null;
					}
					openRegisterActivity(START_CHECK_FAILED);

				}
			}
		}
	}
	
	/**
	 * Mode 1 handles the send step and mode 2 the verify step; mode 3 does nothing beyond the
	 * toast.
	 */
	private class ResetPasswordCallback implements ResponseCallback<AccountVerifyResult>{
		private int mode;

		public ResetPasswordCallback(int mode) {
			super();
			this.mode = mode;
		}

		@Override
		public void onSuccess(AccountVerifyResult object) {
			try {
				// Only result 1 counts as success. Other results go through onFailure, which shows
				// the server message.
				if(object.getResult()==1) {					
					if(mode==1) {
						if(isEmailReset) {
							showVerifyView(object.getEmail());
						}else {
							showVerifyView(object.getPhone());
						}
					}else if(mode==2) {
						// Both values must be non-empty before logging in. isPasswordReset is set
						// first so that onLoginSuccess saves them.
						if(!userAccount.equals("")&&!newPassword.equals("")) {
							isPasswordReset=true;
							sdk.loginWithPassword(userAccount, newPassword, LoginActivity.this);
						}else {
							sdk.makeToast("参数有误");
						}
					}else if(mode==3) {
					}
					// The server message is shown after every successful step.
					sdk.makeToast(object.getMessage());
				}else {
					onFailure(object.getResult(), object.getMessage());
				}
			} catch (Exception e) {
				if(DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}
			
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			sdk.makeToast(errorMessage);
		}
		
	}
	
	
	/**
	 * Receives the SMS send results for the action registered in RegisterCallback.
	 */
	private class SmsResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.shoumeng.send.sms.fail")) {
				// RESULT_OK only logs. Any other code stops polling and opens RegisterActivity
				// with START_SMS_SEND_FAILED.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
						DebugLog.d("发送成功1");
					break;
				default:
						DebugLog.d("发送失败1");
					smsSending = false;
					if (loadingDialog != null) {
						loadingDialog.close();
					}
					retryCount = 0;
					if (smsTimerTask != null) {
						smsTimerTask.cancel();
						smsTimerTask = null;
						smsTimer.cancel();
						smsTimer.purge();
						smsTimer = null;
					}
					openRegisterActivity(START_SMS_SEND_FAILED);
					break;
				}
			}
			// The delivery action only logs, whatever its result code.
			if (action.equals("com.shoumeng.send.sms.success")) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
						DebugLog.d("发送成功2");
					break;
				default:
						DebugLog.d("发送失败2");
					break;
				}
			}
		}
	}
	
	/**
	 * Message 1 is the only one handled, and each one sends exactly one check request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				DebugLog.d("i---===" + retryCount);
				// Counted when the check is sent, so retryCount equals the checks sent in this
				// run.
				retryCount++;
				smsSending = false;
				DebugLog.d("json == " + checkJson.toString() + "  handler"
						+ retryCount);
				// Polls pass no dialog; the overlay from the SMS step is the only progress
				// indicator.
				registerTask = new RequestTask<LoginResult>(LoginActivity.this,
						null, new SmsLoginParser(), new RegisterCallback(
								MODE_REGISTER_CHECK));
				registerTask.execute(new String[] { checkUrl,
						checkJson.toString() });
			}
			super.handleMessage(msg);
		}
	};
	
	
}
