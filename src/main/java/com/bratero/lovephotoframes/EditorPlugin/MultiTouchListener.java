/*
 * Each instance is set as one view's touch listener. The gesture detector sees every event first
 * so it can report a long press, and the action switch then moves, scales or rotates the view. The
 * start fields are captured when a second finger lands and read on every later move. mPrevX and
 * mPrevY hold the one-finger anchor. Click and long-click handlers are attached through
 * setOnGestureControl.
 */
package com.bratero.lovephotoframes.EditorPlugin;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger and scales and rotates it with two. Touch positions arrive in the
 * view's own coordinates, so distances are multiplied by the view's scale and angles offset by its
 * rotation to measure them as the parent sees them.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final boolean mIsPinchScalable;
    private final GestureDetector mGestureDetector;
    private OnGestureControl mOnGestureControl;
    private float mPrevX, mPrevY;
    private float mStartSpacing, mStartAngle, mStartScale, mStartRotation;

    public MultiTouchListener(PhotoEditorView photoEditorView, boolean isPinchScalable, PhotoEditorViewState viewState) {
        mIsPinchScalable = isPinchScalable;
        mGestureDetector = new GestureDetector(photoEditorView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnGestureControl != null) {
                    mOnGestureControl.onLongClick();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Fed every event before the switch, so it can time a long press across the whole gesture.
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                // Draws the touched view above the other added views.
                view.bringToFront();
                if (mOnGestureControl != null) {
                    // onClick fires on every first touch, before it is known whether a drag
                    // follows.
                    mOnGestureControl.onClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mStartSpacing = spacing(event) * view.getScaleX();
                // The angle measured in view coordinates plus the view's rotation gives the angle
                // in the parent's frame.
                mStartAngle = angle(event) + view.getRotation();
                mStartScale = view.getScaleX();
                mStartRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // The anchor is not updated on move. Once the view has followed, the finger is
                    // back at the same local point, so the delta is only the new movement.
                    float[] delta = {event.getX() - mPrevX, event.getY() - mPrevY};
                    // Applies the view's scale and rotation to the vector, without translation, to
                    // get the shift in the parent. At scale 2, a 10 px local delta moves the view
                    // 20 px.
                    view.getMatrix().mapVectors(delta);
                    view.setTranslationX(view.getTranslationX() + delta[0]);
                    view.setTranslationY(view.getTranslationY() + delta[1]);
                } else {
                    if (mIsPinchScalable) {
                        float scale = mStartScale * spacing(event) * view.getScaleX() / mStartSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // The parent-frame angle now minus the start angle is the turn since the
                    // second finger landed. If the fingers turn 30° on screen from a start
                    // rotation of 0, the rotation becomes 30. On the next event the local angle
                    // reads 0 and the view's rotation reads 30, so it stays at 30.
                    view.setRotation(mStartRotation + angle(event) + view.getRotation() - mStartAngle);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the new anchor, so a one-finger drag goes on
                // without a jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mPrevX = event.getX(remaining);
                mPrevY = event.getY(remaining);
                break;
        }
        // Consuming every event keeps the moves and pointer events coming to this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    void setOnGestureControl(OnGestureControl onGestureControl) {
        mOnGestureControl = onGestureControl;
    }

    interface OnGestureControl {
        void onClick();

        void onLongClick();
    }
}
