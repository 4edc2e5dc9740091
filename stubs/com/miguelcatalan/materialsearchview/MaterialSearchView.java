/*
 * Stand-in for MaterialSearchView (not served): a search bar laid over the toolbar. Its menu item
 * opens it; typing offers the suggestions; the keyboard's search action or a chosen suggestion
 * submits the query; a voice button, when enabled, asks the phone's recognizer and the activity
 * hands the result back through setQuery.
 */
package com.miguelcatalan.materialsearchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    public static final int REQUEST_VOICE = 9999;

    private final AutoCompleteTextView mSearchText;
    private final Button mVoiceButton;
    private OnQueryTextListener mOnQueryTextListener;
    private SearchViewListener mSearchViewListener;
    private boolean mSearchOpen;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        mSearchText = new AutoCompleteTextView(context);
        mSearchText.setSingleLine(true);
        mSearchText.setHint("搜索");
        mSearchText.setThreshold(1);
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryTextListener != null) {
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setQuery((String) parent.getItemAtPosition(position), true);
            }
        });
        mVoiceButton = new Button(context);
        mVoiceButton.setText("语音");
        mVoiceButton.setVisibility(GONE);
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_VOICE);
            }
        });
        // The bar holds only the text field and the voice button, with no back or clear button as
        // the library's view has, so it closes only through submit or closeSearch.
        LinearLayout bar = new LinearLayout(context);
        bar.addView(mSearchText, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        bar.addView(mVoiceButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void showSearch() {
        if (mSearchOpen) {
            return;
        }
        mSearchOpen = true;
        setVisibility(VISIBLE);
        mSearchText.requestFocus();
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!mSearchOpen) {
            return;
        }
        mSearchOpen = false;
        mSearchText.setText(null);
        mSearchText.clearFocus();
        setVisibility(GONE);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    public boolean isSearchOpen() {
        return mSearchOpen;
    }

    public void setQuery(CharSequence query, boolean submit) {
        mSearchText.setText(query);
        mSearchText.setSelection(mSearchText.length());
        if (submit) {
            submit();
        }
    }

    /**
     * A non-empty query goes to the listener; unless the listener says it handled it, the search
     * bar then closes.
     */
    private void submit() {
        String query = mSearchText.getText().toString();
        // Any non-empty text is submitted here, including spaces only; the library skips a query
        // whose trimmed length is zero.
        if (query.length() > 0 && (mOnQueryTextListener == null
                || !mOnQueryTextListener.onQueryTextSubmit(query))) {
            closeSearch();
        }
    }

    public void setSuggestions(String[] suggestions) {
        mSearchText.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_dropdown_item_1line, suggestions));
    }

    public void setVoiceSearch(boolean voiceSearch) {
        boolean available = voiceSearch && new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .resolveActivity(getContext().getPackageManager()) != null;
        mVoiceButton.setVisibility(available ? VISIBLE : GONE);
    }

    public void setCursorDrawable(int drawable) {
        // Below API 29 the drawable is ignored in this stub, whereas the library sets the cursor
        // drawable on older versions too.
        if (Build.VERSION.SDK_INT >= 29) {
            mSearchText.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
