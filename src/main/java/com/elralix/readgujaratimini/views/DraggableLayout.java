/*
 * Makes a RelativeLayout draggable inside its parent RelativeLayout by changing its own layout
 * margins. On touch down it brings itself to the front and records the offset between the finger
 * and its current margins. On each move it derives new margins from the raw screen position minus
 * that offset, accepting each axis only within bounds set by the parent and view sizes. While the
 * disabled flag is set, touches are consumed but nothing moves. The initial size comes from
 * MainActivity's screen dimensions.
 */
package com.elralix.readgujaratimini.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elralix.readgujaratimini.MainActivity;

public class DraggableLayout extends RelativeLayout {
    RelativeLayout dragView;
    RelativeLayout parentLayout;
    LayoutParams dragParams;
    int offsetX;
    int offsetY;
    public LayoutInflater inflater;

    boolean disabled = false;
    Context context;

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        dragView = this;
        offsetX = 0;
        offsetY = 0;
        // LayoutParams takes width then height, so with screenHeight 1920 and screenWidth 1080 the
        // view is 768 wide and 1080 tall.
        dragParams = new LayoutParams(MainActivity.screenHeight * 4 / 10, MainActivity.screenWidth);
        // dragParams is the object the view holds, and later margin changes on it take effect when
        // it is set again on each move.
        dragView.setLayoutParams(dragParams);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {

                        return false;
                    }
                });

                // When disabled, the event is still consumed by the true returned below, so the
                // view neither moves nor passes the touch on.
                if (!disabled) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // bring view to front and remember the touch offset
                            dragView.invalidate();
                            gestureDetector.onTouchEvent(event);
                            dragView.bringToFront();
                            dragView.performClick();
                            // The offset keeps the grabbed point under the finger; for example,
                            // leftMargin 100 and rawX 250 give offsetX 150.
                            offsetX = (int) (event.getRawX() - dragParams.leftMargin);
                            offsetY = (int) (event.getRawY() - dragParams.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // move draggable view with setting margins
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();
                            // The parent must be a RelativeLayout, otherwise this cast throws.
                            parentLayout = (RelativeLayout) getParent();
                            // Worked: with a parent 1000 wide and a view 300 wide, left margins
                            // from -299 to 899 are accepted, and any move outside keeps the
                            // previous margin on that axis.
                            if (rawX - offsetX > -dragView.getWidth()
                                    && rawX - offsetX < parentLayout.getWidth() - dragView.getWidth() / 3)
                                dragParams.leftMargin = rawX - offsetX;
                            if (rawY - offsetY > -dragView.getHeight()
                                    && rawY - offsetY < parentLayout.getHeight() - dragView.getHeight() / 3)
                                dragParams.topMargin = rawY - offsetY;
                            // rightMargin becomes the negated horizontal position, but only while
                            // that position is below the view's width as well as the parent limit;
                            // for example, position 120 with width 300 gives -120.
                            if (rawX - offsetX < dragView.getWidth()
                                    && rawX - offsetX < parentLayout.getWidth() - dragView.getWidth() / 3)
                                dragParams.rightMargin = offsetX - rawX;
                            if (rawY - offsetY < dragView.getHeight()
                                    && rawY - offsetY < parentLayout.getHeight() - dragView.getHeight() / 3)
                                dragParams.bottomMargin = offsetY - rawY;
                            // Setting the params again requests a new layout so the changed
                            // margins are applied.
                            dragView.setLayoutParams(dragParams);
                            break;
                    }
                }
                // Returning true for ACTION_DOWN is what makes the later ACTION_MOVE events arrive
                // at this listener.
                return true;
            }
        });
    }
}
