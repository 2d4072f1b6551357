/*
 * A compound search bar inflated from search_layout, with a back icon, a text field and a search
 * button. XML attributes set the text size, color, hint and background. The button turns dark and
 * clickable only while the text is non-empty. Tapping it or pressing Enter sends the text to
 * searchCallBack, clears focus and hides the keyboard, and the back icon calls returnCallBack.
 */
package com.pt.leo.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.leo.R;

/**
 * 自定义搜索框组件
 */
public class SearchView extends LinearLayout {

    private static final String TAG = "SearchView";

    private Context context;
    private Float textSizeSearch; //默认字体大小
    private int textColorSearch; //默认文字颜色
    private String textHintSearch;   //默认提示文字
    private int searchBlockColor;   //整块填充色

    private EditText et_search;
    private TextView searchButton;
    private ImageView searchBack;
    private returnCallBack bCallBack;
    private LinearLayout search_block;

    private searchCallBack mCallBack;


    public SearchView(Context context) {
        super(context);
        this.context = context;
        initAttrs(context, null);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        init();
    }

    public SearchView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(context, attrs);
        init();
    }

    /**
     * Defaults are 20sp converted to pixels, black text, no hint and a white block. getDimension
     * returns pixels, which is why initView sets the size in PX units. With null attrs, every
     * attribute falls back to its default.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Search_View);
        textSizeSearch = typedArray.getDimension(R.styleable.Search_View_textSizeSearch,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
        textColorSearch = typedArray.getColor(R.styleable.Search_View_textColorSearch, context.getResources().getColor(R.color.black));
        textHintSearch = typedArray.getString(R.styleable.Search_View_textHintSearch);
        searchBlockColor = typedArray.getColor(R.styleable.Search_View_searchBlockColor, context.getResources().getColor(R.color.white));
        typedArray.recycle();
    }

    /**
     * initView must come first, because every listener below needs the inflated views.
     */
    private void init() {
        initView();

        et_search.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                //修改回车键功能
                if(i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if (searchButton != null && searchButton.isClickable()){
                        search(view);
                    } else {
                        hideKeyboard(view);
                    }
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" makes the button black and clickable; deleting back to empty makes it
                // 30% transparent black and not clickable.
                if (TextUtils.isEmpty(s)) {
                    searchButton.setTextColor(getResources().getColor(R.color.black_30_transparent));
                    searchButton.setClickable(false);
                } else {
                    searchButton.setTextColor(getResources().getColor(R.color.black));
                    searchButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchBack.setOnClickListener(v -> {
            if (bCallBack != null) {
                bCallBack.BackAciton();
            }
        });

        searchButton.setOnClickListener(v -> {
            search(v);
        });
        // setOnClickListener makes a view clickable, so clickability is reset here; otherwise the
        // empty field would start with an active button.
        searchButton.setClickable(false);
    }

    private void search(View v){
        if (mCallBack != null) {
            mCallBack.SearchAciton(et_search.getText().toString());
        }
        // Focus is cleared before the keyboard hides, so the field does not keep the cursor after
        // a search.
        et_search.clearFocus();
        hideKeyboard(v);
    }

    /**
     * 点击搜索完毕后,隐藏键盘
     */
    public void hideKeyboard(View view){
        // Any view in the same window works here, because only its window token is used.
        InputMethodManager manager = ((InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        et_search = findViewById(R.id.et_search);
        et_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSearch);
        et_search.setTextColor(textColorSearch);
        et_search.setHint(textHintSearch);
        // Takes focus when built, so the field is ready for typing as soon as the screen opens.
        et_search.requestFocus();
        search_block = findViewById(R.id.search_block);
        search_block.setBackgroundColor(searchBlockColor);
        searchBack = findViewById(R.id.search_back);
        searchButton = findViewById(R.id.search_button);
        searchButton.setClickable(false);
    }

    public void setOnClickSearch(searchCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setOnClickBack(returnCallBack bCallBack) {
        this.bCallBack = bCallBack;
    }
}
