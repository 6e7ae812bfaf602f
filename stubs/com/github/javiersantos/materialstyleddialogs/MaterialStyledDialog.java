// Stand-in for MaterialStyledDialogs' MaterialStyledDialog (not served): its Builder hands on to the served
// material-dialogs MaterialDialog.Builder; the header drawable becomes the dialog's icon and the style is not drawn.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    public static class Builder {
        private final Context context;
        private final MaterialDialog.Builder builder;
        private CharSequence description;
        private View customView;

        public Builder(Context context) {
            this.context = context;
            this.builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.title(title);
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setHeaderDrawable(int drawableRes) {
            builder.iconRes(drawableRes);
            return this;
        }

        public Builder setCustomView(View view, int left, int top, int right, int bottom) {
            view.setPadding(left, top, right, bottom);
            this.customView = view;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            builder.positiveText(text);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            builder.negativeText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        // material-dialogs takes either content or a custom view: with a custom view, the description
        // goes above it in one vertical layout.
        public MaterialDialog show() {
            if (customView == null) {
                if (description != null) {
                    builder.content(description);
                }
            } else {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                if (description != null) {
                    TextView textView = new TextView(context);
                    textView.setText(description);
                    layout.addView(textView);
                }
                layout.addView(customView);
                builder.customView(layout, true);
            }
            return builder.show();
        }
    }
}
