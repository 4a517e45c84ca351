/*
 * Comment dialog showing a pull-to-refresh comment list above an input box and send button. The
 * builder holds the data, refresh listener and send listener until create() builds the views; the
 * methods that touch views need create() to have run first. An image replaces the list whenever
 * the data is empty, and scrolling hides the soft keyboard through CommentListScrollListener.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends Dialog {

    public CommentDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CommentDialogBuilder {

        private Context context;
        private int layoutRes = R.layout.dialog_comment;
        private PullToRefreshListView listView;
        EditText inputEdit;
        TextView sendView;
        private ImageView backgroundView;
        private View.OnClickListener sendClickListener;
        private List data;
        private CommentAdapter adapter;
        private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;

        public CommentDialogBuilder setSendClickListener(View.OnClickListener sendClickListener) {
            this.sendClickListener = sendClickListener;
            return this;
        }

        public CommentDialogBuilder(final Context context) {
            this.context = context;
        }

        /**
         * Only affects the list if called before create(), which hands this list to the adapter;
         * null becomes an empty list.
         */
        public void setData(List data) {
            if (data == null)
                this.data = new ArrayList();
            else
                this.data = data;
        }

        /**
         * Chooses the empty-state image from the new list, e.g. null or size 0 shows it and size 3
         * hides it, then asks the adapter to redraw; needs create() first, since adapter and
         * backgroundView are null until then.
         */
        public void updateData(List data) {
            this.data = data;

            if (data != null && data.size() > 0) {
                hideBackground();
            } else {
                showBackground();
            }

            adapter.notifyDataSetChanged();
        }

        public String getContent() {
            return inputEdit.getText().toString();
        }

        public void clearInput() {
            inputEdit.setText("");
        }

        /**
         * Before create() the listener is stored and applied when the list view is built; after
         * create() it goes straight to the list.
         */
        public void setRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> refreshListener) {
            if (listView != null)
                listView.setOnRefreshListener(refreshListener);
            else
                this.refreshListener = refreshListener;
        }

        /**
         * Create the custom dialog
         */
        public CommentDialog create() {
            final CommentDialog dialog = new CommentDialog(context, R.style.Comment_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(context, layoutRes, null);

            listView = (PullToRefreshListView) view.findViewById(R.id.lsv);
            // BOTH enables pull-down and pull-up refresh, so the OnRefreshListener2 gets a
            // separate callback for each end.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(refreshListener);

            inputEdit = (EditText) view.findViewById(R.id.et);
            sendView = (TextView) view.findViewById(R.id.tv_send);
            backgroundView = (ImageView) view.findViewById(R.id.iv_background);

            // Same empty-state rule as updateData, applied to whatever setData stored, or to null
            // if setData was never called.
            if (data != null && data.size() > 0)
                hideBackground();
            else
                showBackground();

            adapter = new CommentAdapter(context, data);
            listView.setAdapter(adapter);

            // Runs after the views are found, because bindListeners dereferences inputEdit,
            // sendView and listView.
            bindListeners();

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        public void showBackground() {
            backgroundView.setVisibility(View.VISIBLE);
        }

        public void hideBackground() {
            backgroundView.setVisibility(View.GONE);
        }

        /**
         * Ends the pull-to-refresh animation; does nothing before create().
         */
        public void stopRefresh() {
            if (listView != null)
                listView.onRefreshComplete();
        }

        private void bindListeners() {
            inputEdit.addTextChangedListener(new CommentTextWatcher(this));
            sendView.setOnClickListener(sendClickListener);
            listView.setOnScrollListener(new CommentListScrollListener(this));
        }

        final void hideKeyboard() {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS; the call is skipped when
                // isActive() reports false.
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 2);
            }
        }
    }
}
