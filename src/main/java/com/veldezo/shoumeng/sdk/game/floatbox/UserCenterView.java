/*
 * Builds the user center panel: avatar, account name, a scrolling menu of five items and an
 * account-switch button at the bottom. A menu click hides this view and shows a sub-panel that is
 * built on first use, added on top of the host Activity's content and reused afterwards; the
 * consume, safety and service items need a logged-in user. Every sub-panel's back button is wired
 * to panelBackListener, so back presses flow through onBackClicked, which uses currentView and
 * visibility to return to the menu or pass the press on. The context must be an Activity, since it
 * is cast for addContentView and finish.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameConstants;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.ui.widget.SubmitButton;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 
 * 用户中心页面
 *
 */
public class UserCenterView extends TitleBarWithPay implements View.OnClickListener {
	private Button logoutButton;
	private Button spareButton;
	
	private MenuItemView2 consumeItem;
	private MenuItemView2 safetyItem;
	private MenuItemView2 serviceItem ;
	private MenuItemView2 forumItem;
	private MenuItemView2 aboutItem;
	
	/**
	 * Sub-panels, each null until its menu item is first clicked.
	 */
	private RecordTabView consumeRecordView;
	private AccountPanel securityView;
	private ServiceCenterPanel serviceView;
	private MessageListView messageView;
	/**
	 * Shared by the forum and about items.
	 */
	private SdkContentView forumView;
	/**
	 * Panel last shown; it starts as this view and is not reset when back returns to the menu.
	 */
	private View currentView;
	private UserInfo userInfo;

	
	/**
	 * Gives every sub-panel's back button the same handling as this view's own back press.
	 */
	private BackButtonClickListener panelBackListener = new BackButtonClickListener() {
        
        @Override
        public void onBackButtonClick()
        {
            onBackClicked();
        }
    };
    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public UserCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Constructor
     * @param context
     * @param title
     */
    public UserCenterView(Context context, String title) {
        super(context, title);
        init(context);
    }
    /**
     * Constructor
     * @param context
     */
    public UserCenterView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Constructor
     * @param context
     * @param userInfo
     */
    public UserCenterView( Context context, UserInfo userInfo )
    {
        super( context );
        this.userInfo = userInfo;
        init( context );
    }
	/**
	 * 初始化
	 */
	public void init(Context context){
		// Built without a userInfo, the view shows the logged-in user.
		if( userInfo == null ) userInfo = GameSDK.requireInstance().getUserInfo();
		// Unit for the 20dp group gaps and the switch button's margins.
		int margin = DisplayUtil.getDip(context, 5);
		
		ImageView userImg = new ImageView(context);
		LayoutParams userImgLp = new LayoutParams(DisplayUtil.getDip(context, 100), DisplayUtil.getDip(context, 100));
		userImgLp.gravity = Gravity.CENTER_HORIZONTAL;
		userImg.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("sm_Avatar.png"));
		userImg.setLayoutParams(userImgLp);
		addView(userImg);
		
		TextView userNameTxt = new TextView(context);
		LayoutParams userNameTxtLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userNameTxt.setLayoutParams(userNameTxtLp);
		// The name comes from the userInfo chosen above, so a user passed to the constructor is
		// shown instead of the logged-in one.
		userNameTxt.setText(userInfo.getLoginAccount());
		userNameTxt.setTextColor(Color.BLACK);
		addView(userNameTxt);
		
		ScrollView scrollView = new ScrollView(context);
		LayoutParams scrollViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollViewLp);
		// Fill-viewport stretches the menu column to the scroll view's height even when the items
		// are shorter, which lets the bottom block reach the bottom.
		scrollView.setFillViewport(true);
		addView(scrollView);
		
		LinearLayout operationsLayout = new LinearLayout(context);
		LayoutParams operationsLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		operationsLayout.setLayoutParams( operationsLayoutLp );
		operationsLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(operationsLayout);
		
		// Top margins alternate between 1 raw pixel and 20dp; the 20dp gap starts a new group,
		// giving three groups: consume, then safety and service, then forum and about.
		consumeItem = new MenuItemView2(context, "消费明细", "sm_Mall.png", 1);
		operationsLayout.addView(consumeItem);
		consumeItem.setOnClickListener(this);
		
		safetyItem = new MenuItemView2(context, "账户安全", "sm_Safety.png", margin*4);
		operationsLayout.addView(safetyItem);
		safetyItem.setOnClickListener(this);
		
		serviceItem = new MenuItemView2(context, "客户中心", "sm_Account.png", 1);
		operationsLayout.addView(serviceItem);
		serviceItem.setOnClickListener(this);
		
		forumItem = new MenuItemView2(context, "游戏论坛", "sm_Chat.png", margin*4);
		operationsLayout.addView(forumItem);
		forumItem.setOnClickListener(this);
		
		aboutItem = new MenuItemView2(context, "关于我们", "sm_Question.png", 1);
		operationsLayout.addView(aboutItem);
		aboutItem.setOnClickListener(this);
		
		
		LinearLayout bottomLayout = new LinearLayout(context);
		LayoutParams bottomLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// MATCH_PARENT with bottom gravity makes this block take the remaining height and draw the
		// switch button at its bottom.
		bottomLayoutLp.gravity = Gravity.BOTTOM;
		bottomLayout.setLayoutParams(bottomLayoutLp );
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setGravity(Gravity.BOTTOM);
		operationsLayout.addView(bottomLayout);
		
		logoutButton = new SubmitButton(context);
		logoutButton.setText("切换账号");
		LayoutParams btnLogoutLp = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 45));
		btnLogoutLp.setMargins(margin*2, margin, margin*2, margin);
		logoutButton.setLayoutParams(btnLogoutLp);
		logoutButton.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space, so the layout is the same whether
		// or not a switch-account listener is registered.
		if( !GameSDK.requireInstance().hasSwitchAccountListener() ){
		    logoutButton.setVisibility( View.INVISIBLE );
        }else{
            logoutButton.setVisibility( View.VISIBLE );
        }
		bottomLayout.addView(logoutButton);
		
		// Starting as this view means the first menu click hides the menu itself.
		currentView = this;
	}
	/**
	 *  分发代码
	 */
	public void dispatchCode(String code){
		// Codes that arrive before the security panel exists are dropped.
		if(securityView != null){
			securityView.submitCode(code);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Fresh full-screen params, used only when a sub-panel is first added.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The switch button only opens a dialog, so the current view stays visible.
		// With no user logged in the menu stays: consume, safety and service only toast, and forum
		// and about hide it themselves.
		if(v != logoutButton && currentView != null && GameSDK.requireInstance().getUserInfo() != null)currentView.setVisibility(View.GONE);
		if( v == logoutButton ){
			// The cancel button's listener is empty, so cancelling only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder( getContext() );
			builder.setIcon( android.R.drawable.ic_dialog_alert );
			builder.setTitle( "注销帐号" );
			builder.setMessage( "确定要切换帐号?" );
			builder.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick( DialogInterface arg0, int arg1 ){
					
				}
			} );
			builder.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick( DialogInterface dialog, int which ){
					((Activity) getContext()).finish();
					// The host Activity is finished first, then the switch flow is started from
					// that same context.
					GameSDK.requireInstance().startSwitchAccount( getContext() );
				}
			} );
			builder.show();
		}else if(v == consumeItem){// 进入RecordTabView
		    // The login check uses the SDK's current user, while the panel gets the userInfo
		    // field, which can be a user passed to the constructor.
		    if( GameSDK.requireInstance().getUserInfo() == null ){
                GameSDK.requireInstance().makeToast( "您还未登录910帐号,请先登录." );
            }else{// 如果有登录账号
                // Built once and added over the Activity content; later clicks only show it again.
                if(consumeRecordView == null){
                    consumeRecordView = new RecordTabView(getContext(), "消费记录", userInfo);
                    consumeRecordView.setBackButtonClickListener(panelBackListener);
                    ((Activity)getContext()).addContentView(consumeRecordView, lp);
                }
                // Together with hiding currentView above, this leaves only the new panel visible.
                this.setVisibility( View.GONE );
                consumeRecordView.setVisibility(View.VISIBLE);
                currentView = consumeRecordView;
            }
		}else if(v == safetyItem){// 进入AccountPanel
		    DebugLog.d( "to accountMenuView" );
		    if( GameSDK.requireInstance().getUserInfo() == null ){
                GameSDK.requireInstance().makeToast( "您还未登录910帐号,请先登录." );
            }else{// 如果有登录账号
                // Once built, this is the panel that dispatchCode forwards codes to.
                if(securityView == null){
                    securityView = new AccountPanel(getContext(), "帐号安全");
                    securityView.setBackButtonClickListener(panelBackListener);
                    ((Activity)getContext()).addContentView(securityView, lp);
                }
                this.setVisibility( View.GONE );
                securityView.setVisibility(View.VISIBLE);
                currentView = securityView;
            }
		}else if( v == serviceItem){// 进入ServiceCenterPanel
		    if( GameSDK.requireInstance().getUserInfo() == null ){
                GameSDK.requireInstance().makeToast( "您还未登录910帐号,请先登录." );
            }else{// 如果有登录账号
                if(serviceView == null){
                    serviceView = new ServiceCenterPanel(getContext(), "客户中心");
                    serviceView.setBackButtonClickListener(panelBackListener);
                    ((Activity)getContext()).addContentView(serviceView, lp);
                }
    			this.setVisibility( View.GONE );
                serviceView.setVisibility(View.VISIBLE);
                currentView = serviceView;
            }
		}else if(v == forumItem){// 进入SdkContentView
			// Forum and about share one SdkContentView. The title and URL are set again on every
			// open, so the constructor title only matters until setTitle.
			if(forumView == null){
				forumView = new SdkContentView(getContext(), "游戏论坛");
				forumView.setBackButtonClickListener(panelBackListener);
				((Activity)getContext()).addContentView(forumView, lp);
			}
			this.setVisibility( View.GONE );
			forumView.setTitle( "游戏论坛" );
			// The URL is loaded on every open, so the page reloads each time.
			forumView.contentView.loadUrl( GameConstants.getGameConfigUrlType1() );
			forumView.setVisibility(View.VISIBLE);
			currentView = forumView;
		}else if(v == aboutItem){// 进入SdkContentView
			if(forumView == null){
				forumView = new SdkContentView(getContext(), "关于我们");
				forumView.setBackButtonClickListener(panelBackListener);
				((Activity)getContext()).addContentView(forumView, lp);
			}
			this.setVisibility( View.GONE );
			forumView.setTitle( "关于我们" );
			// The same shared panel as the forum item, retitled and pointed at the about page.
			forumView.contentView.loadUrl( GameConstants.aboutUsUrl);
			forumView.setVisibility(View.VISIBLE);
			currentView = forumView;
		}
	}
	
    @Override
    public void onBackClicked()
    {
        // If the security panel is current but hidden while the menu is hidden too, the press goes
        // to the security panel. If the menu is showing, the title bar's own back handling runs.
        // Otherwise a sub-panel is on screen and is swapped back for the menu. Example: after
        // opening consume records, this view is GONE and currentView is the record panel, so the
        // last case hides it and shows the menu.
        if(securityView != null&& currentView == securityView
            && securityView.getVisibility() == View.GONE 
            && this.getVisibility() == View.GONE ){
            securityView.onBackClicked();
        }else if(this.getVisibility() == View.VISIBLE){
            super.onBackClicked();
        }else{
            // currentView still points at the hidden panel; the next menu click hides it again,
            // which has no effect.
            currentView.setVisibility( View.GONE );
		    this.setVisibility( View.VISIBLE );
        }
    }
}
