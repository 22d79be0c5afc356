/*
 * Shows two record lists, game records and consumption records, under a row of two tab buttons.
 * The game-record view is built and shown at construction. The consumption view is built on its
 * first tab click and then kept as a child, so later switches only toggle visibility.
 * selectedButton and currentView track the highlighted button and the visible list, and onClick
 * updates both together.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.activity.account.TransactionRecordView;
import com.veldezo.shoumeng.sdk.game.activity.account.PlayRecordView;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;
import com.veldezo.shoumeng.sdk.ui.widget.OptionButton;

public class RecordTabView extends TitleBarWithPay implements View.OnClickListener {
    
    private Button gameRecordButton;
    private Button consumeRecordButton;
    /**
     * Button currently highlighted; starts as the game-record button.
     */
    private View selectedButton;
    /**
     * Record view currently visible; it is hidden first on every tab click.
     */
    private View currentView;
    private PlayRecordView gameRecordView;
    private TransactionRecordView consumeRecordView;
    
    /**
     * Passed unchanged to both record views; it stays null when a constructor without a userInfo
     * is used.
     */
    private UserInfo userInfo;
    
    
    
    /**
     * Constructor
     */
    public RecordTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Constructor
     */
    public RecordTabView(Context context, String title) {
        super(context, title);
        init(context);
    }
    
    /**
     * Constructor
     * @param context
     * @param title
     * @param userInfo
     */
    public RecordTabView( Context context, String title, UserInfo userInfo){
        super( context, title );
        this.userInfo = userInfo;
        // userInfo is assigned before init because init hands it to the game-record view it
        // builds.
        init(context);
    }
    
    /**
     * Constructor
     */
    public RecordTabView(Context context) {
        super(context);
        init(context);
    }
    
    public RecordTabView( Context context, UserInfo userInfo )
    {
        super( context );
        this.userInfo = userInfo;
        init( context );
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context){
        int margin = DisplayUtil.getDip(context, 5);
        
        LinearLayout optionsLayout = new LinearLayout(context);
        // Tab bar fixed at 40dp tall across the full width.
        LayoutParams optionsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 40));
        optionsLayout.setLayoutParams(optionsLayoutParams );
        optionsLayout.setOrientation(HORIZONTAL);
        optionsLayout.setGravity(Gravity.CENTER);
        addView( optionsLayout );
        
        // Both buttons share this one params object; weight 1 each on wrap_content widths splits
        // the spare width evenly between them.
        LayoutParams optionsButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        optionsButtonParams.weight = 1;
        gameRecordButton = new OptionButton(context);
        gameRecordButton.setLayoutParams( optionsButtonParams );
        gameRecordButton.setText( "游戏记录" );
        gameRecordButton.setTextColor( 0xFF000000);
        gameRecordButton.setOnClickListener( this );
        // The game tab starts selected to match the game-record view added below.
        gameRecordButton.setSelected(true);
        optionsLayout.addView(gameRecordButton);
        selectedButton = gameRecordButton;
        
        consumeRecordButton = new OptionButton(context);
        consumeRecordButton.setLayoutParams( optionsButtonParams );
        consumeRecordButton.setText( "消费记录" );
        consumeRecordButton.setTextColor( 0xFF000000);
        consumeRecordButton.setOnClickListener( this );
        optionsLayout.addView(consumeRecordButton);
        
        // Built eagerly so one list is visible on open; the consumption list waits for its first
        // click.
        gameRecordView = new PlayRecordView( context, userInfo);
        currentView = gameRecordView;
        addView( gameRecordView );
    }

    @Override
    public void onClick( View v )
    {
        // The old view is hidden and the old highlight cleared before the clicked tab's ones are
        // set.
        if( currentView != null ) currentView.setVisibility( View.GONE );
        if( selectedButton != null) selectedButton.setSelected( false );
        if( v == gameRecordButton){
            selectedButton = gameRecordButton;
            selectedButton.setSelected(true);
            if( gameRecordView == null ){
                gameRecordView = new PlayRecordView( getContext(), userInfo);
                this.addView( gameRecordView );
            }
            gameRecordView.setVisibility( View.VISIBLE );
            currentView = gameRecordView;
        } else if( v == this.consumeRecordButton ){
            selectedButton = consumeRecordButton;
            selectedButton.setSelected(true);
            // The null check keeps a view from being built and added twice. Example: the first
            // consumption click hides the game view, builds, adds and shows the consumption view,
            // and sets it as currentView. A later game click shows the existing game view again.
            if( consumeRecordView == null ){
                consumeRecordView = new TransactionRecordView( getContext(), userInfo);
                this.addView( consumeRecordView );
            }
            consumeRecordView.setVisibility( View.VISIBLE );
            currentView = consumeRecordView;
        }
    }
}
