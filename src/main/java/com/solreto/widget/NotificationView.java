/*
 * A compound view that inflates its layout into itself and shows an icon, a title, a description
 * and an optional action button. Callers fill each part through setters. The button forwards
 * clicks to the listener given in the latest setActionRes or setActionText call.
 */
package com.solreto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mediakey.R;

public class NotificationView extends FrameLayout {
    private ImageView imageView;

    private TextView titleView, descriptionView;

    private Button actionButton;

    /**
     * Read at click time, so a setter can swap it without registering a new click listener.
     */
    private ActionListener actionListener;

    /**
     * The only constructor takes an AttributeSet, so the view is built from XML layouts.
     */
    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.notification_view, this);

        imageView = findViewById(R.id.image_view);
        titleView = findViewById(R.id.text_view_name);
        descriptionView = findViewById(R.id.text_view_description);

        actionButton = findViewById(R.id.button_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null until a setter supplies one, or after a setter is given
                // null.
                if (actionListener != null)
                    actionListener.onAction();
            }
        });
    }

    public void setActionRes(int stringRes, ActionListener listener) {
        actionButton.setText(stringRes);

        actionListener = listener;

        // A null listener hides the button, though its text is still updated.
        if (listener != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        else {
            actionButton.setVisibility(View.GONE);
        }
    }

    public void setActionText(String text, ActionListener listener) {
        actionButton.setText(text);

        actionListener = listener;

        if (listener != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        else {
            actionButton.setVisibility(View.GONE);
        }
    }

    public void setDescription(int stringRes) {
        descriptionView.setText(stringRes);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setIcon(int res) {
        // Setting an icon always makes the image visible, and no method here hides it again.
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(res);
    }

    public void setTitle(int stringRes) {
        titleView.setText(stringRes);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface ActionListener {
        void onAction();
    }
}
