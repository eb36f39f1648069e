/*
 * Draws a text sticker on the editor canvas and lets the user move, resize, rotate, edit or delete
 * it. onDraw splits the text into lines and measures them into textBounds. It then builds
 * contentRect from those bounds, a 27 px margin, the offset and the scale, and puts the delete,
 * resize and edit buttons at its corners, rotated by the current angle. onTouch hit-tests that
 * geometry from the last draw on ACTION_DOWN to pick a gesture. On ACTION_MOVE it changes
 * offsetX/offsetY or scale and rotation, then invalidates so onDraw rebuilds the geometry. Editing
 * and deleting act through the static EditorActivity.activeView, which a tap on this view's edit
 * or delete button sets to this view.
 */
package app.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.TorveNo.BackgroundRemover.EditorActivity;
import com.TorveNo.BackgroundRemover.R;

import app.ui.util.GraphicsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view is its own OnTouchListener, and onTouch does not override onTouchEvent, so gestures
 * reach it only once it is registered as a listener.
 */
public class TextStickerView extends View implements View.OnTouchListener{

    public Context context;
    public Bitmap deleteIcon, resizeIcon, editIcon;
    /**
     * Source rects that cover each icon bitmap in full, set once in the constructor and passed to
     * drawBitmap.
     */
    public Rect deleteIconBounds = new Rect(), resizeIconBounds = new Rect(),editIconBounds = new Rect();
    /**
     * Screen-space rects used both to draw the buttons and to hit-test taps; onDraw moves and
     * rotates them on every frame.
     */
    public RectF deleteButton = new RectF(), resizeButton = new RectF(), editButton= new RectF();

    //Touch State
    public Point touchPoint = new Point(0, 0);
    /**
     * Gesture states kept in state. DRAGGING is the idle value restored after up, edit and delete;
     * EDIT and DELETE last only within a single ACTION_DOWN.
     */
    private static final int MOVE = 3;
    private static final int DRAGGING = 2;
    private static final int RESIZE = 4;
    private static final int DELETE = 5;
    private static final int EDIT = 6;

    public int state = DRAGGING;
    /**
     * Top-left of the text in view coordinates, before scaling. On first measure it is set to a
     * quarter of the measured size, and drags move it after that.
     */
    public int offsetX = 0, offsetY = 0;
    /**
     * Pointer position from the previous event, used as the base for per-event deltas in MOVE and
     * RESIZE.
     */
    public float lastTouchX = 0, lastTouchY = 0;
    /**
     * rotation is in degrees; both rotation and scale act about the centre of contentRect.
     */
    public float rotation = 0, scale = 1;
    public boolean firstMeasure = true;

    /**
     * Static, so all stickers share it and each new instance overwrites it from the dimension
     * resource; used as the corner radius of the background and border.
     */
    public static int padding = 10;
    public TextPaint textPaint = new TextPaint();
    public Paint borderPaint = new Paint(), backgroundPaint = new Paint();
    /**
     * Recomputed in each onDraw, so onTouch tests against the rect from the last frame drawn.
     */
    public RectF contentRect = new RectF();
    public Rect textBounds = new Rect();
    public boolean selected = true;
    public String text;
    public List<String> lines = new ArrayList<>(2);

    public TextStickerView(Context context) {
        super(context);
        this.context = context;

        // getDimension returns pixels; the cast drops any fraction.
        padding = (int) context.getResources().getDimension(R.dimen.onezero);

        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_delete);
        resizeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_resize);
        editIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_edit);

        deleteIconBounds.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        resizeIconBounds.set(0, 0, resizeIcon.getWidth(), resizeIcon.getHeight());
        editIconBounds.set(0, 0, editIcon.getWidth(), editIcon.getHeight());

        // The buttons are 60 x 60 px whatever the icon size; drawBitmap scales each icon into its
        // button rect.
        deleteButton = new RectF(0, 0, 60, 60);
        resizeButton = new RectF(0, 0, 60, 60);
        editButton = new RectF(0,0,60,60);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(72);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        borderPaint.setColor(getResources().getColor(R.color.light_red));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // An unselected sticker is neither raised nor made active, until a tap on one of its
        // buttons makes it the active one.
        if (selected) {
            view.bringToFront();
            EditorActivity.activeView = (TextStickerView)view;
        }
        // Result of the default handling, kept unless a branch below claims the gesture.
        boolean result = super.onTouchEvent(event);

        int action = event.getAction()  ;
        float x = event.getX();
        float y = event.getY();

        if(action == MotionEvent.ACTION_DOWN) {
            // The buttons are tested before the content, in the order delete, edit, resize, so a
            // tap where a button overlaps a corner of contentRect goes to the button.
            if (deleteButton.contains(x, y)) {
                state = DELETE;
                selected = true;
            } else if (editButton.contains(x, y)) {
                state = EDIT;
                selected = true;
            } else if (resizeButton.contains(x, y)) {
                result = true;
                state = RESIZE;
                selected = true;

                // The drag starts from the button centre, not the finger, so the first move's
                // delta includes the gap between the finger and that centre.
                lastTouchX = resizeButton.centerX();
                lastTouchY = resizeButton.centerY();
            } else {
                touchPoint.set((int) x, (int) y);

                // Rotate the touch point back into the unrotated frame of the content
                float centerX = contentRect.centerX();
                float centerY = contentRect.centerY();
                // Example: with rotation 90, sin is -1 and cos is 0, so a tap 10 px right of the
                // centre (dx=10, dy=0) maps to (centerX, centerY - 10).
                double angle = -rotation;
                float sin = (float) Math.sin(Math.toRadians(angle));
                float cos = (float) Math.cos(Math.toRadians(angle));
                float dx = touchPoint.x - centerX;
                float dy = touchPoint.y - centerY;
                touchPoint.set((int) (dx * cos + centerX - dy * sin), (int) (dx * sin + (dy * cos + centerY)));

                // A tap outside the content deselects the sticker and leaves result as super
                // returned it.
                if (contentRect.contains(touchPoint.x, touchPoint.y)) {
                    result = true;
                    state = MOVE;
                    selected = true;

                    lastTouchX = x;
                    lastTouchY = y;
                } else {
                    selected = false;
                    invalidate();
                }
            }
            // The edit and delete buttons act on the sticker tapped, not on the one active before.
            if (state == EDIT || state == DELETE) {
                EditorActivity.activeView = this;
            }
            // Hands this sticker's values to the activity: text colour into savedWidth, background
            // colour into savedHeight, plus its typeface and its text in savedName, then opens the
            // editor.
            if(state==EDIT){
                state = DRAGGING;
                selected = true;

                if(context!=null&&context instanceof EditorActivity){
                    if (EditorActivity.activeView != null) {
                        int textColor = EditorActivity.activeView.getTextColor();
                        int backTextColor = EditorActivity.activeView.getBackTextColor();
                        Typeface typeface = EditorActivity.activeView.getTypeFace();
                        String strName = EditorActivity.activeView.getText();
                        ((EditorActivity)context).savedWidth=textColor;
                        ((EditorActivity)context).savedName=strName;
                        ((EditorActivity)context).fontTypeface=typeface;
                        ((EditorActivity)context).savedHeight=backTextColor;
                        ((EditorActivity)context).openTextEditor(true);
                    }
                }

            } else if(state == DELETE) {
                // Removes activeView, which the delete tap made this view.
                state = DRAGGING;

                EditorActivity editorActivity = ((EditorActivity)context);
                if(editorActivity != null) {
                    if(EditorActivity.activeView != null) {
                        // Removes the sticker from canvasLayout and clears activeView, so later
                        // edits no longer target it.
                        editorActivity.canvasLayout.removeView(EditorActivity.activeView);
                        EditorActivity.activeView = null;
                    }
                    invalidate();
                }
            }
        } else if(action == MotionEvent.ACTION_UP) {
            // Lifting the finger ends any gesture and leaves the sticker selected.
            state = DRAGGING;
            selected = true;
            invalidate();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture deselects the sticker and reports the event as not handled.
            selected = false;
            invalidate();
            result = false;
        }
        // Every ACTION_MOVE returns true, whatever the state.
        if(action == MotionEvent.ACTION_MOVE) {
            if(state == MOVE) {
                // Adds the finger delta since the last event, and the int cast truncates. Example:
                // lastTouchX 100, x 105.6, offsetX 40 gives 45.
                offsetX = (int)(x - lastTouchX + offsetX);
                offsetY = (int)(y - lastTouchY + offsetY);
            } else if(state == RESIZE) {
                // The scale ratio is the distance from the content centre to where the resize
                // button would sit after this drag, divided by its current distance. Example:
                // button 100 px from centre, finger moves 20 px straight outward, so newSize 120,
                // ratio 1.2, and scale goes from 1 to 1.2.
                float oldCenterX = contentRect.centerX();
                float oldCenterY = contentRect.centerY();

                float newCenterX = resizeButton.centerX();
                float newCenterY = resizeButton.centerY();

                newCenterX = newCenterX + (x - lastTouchX);
                newCenterY = newCenterY + (y - lastTouchY);

                float oldSize = (float)Math.sqrt(( resizeButton.centerX() - oldCenterX)*(resizeButton.centerX() - oldCenterX)
                        + (resizeButton.centerY() - oldCenterY)*(resizeButton.centerY() - oldCenterY));
                float newSize = (float)Math.sqrt(( newCenterX - oldCenterX)*(newCenterX - oldCenterX) + (newCenterY - oldCenterY)
                        * (newCenterY - oldCenterY));

                float ratio = newSize / oldSize;
                scale *= ratio;
                // Undoes the step if the scaled sticker would be under 70 px wide. contentRect is
                // already drawn at the old scale, so only the ratio is applied to it. Rotation is
                // skipped for that event too.
                if (contentRect.width() * ratio < 70f) {
                    scale /= ratio;
                } else {
                    float dotProduct = (resizeButton.centerX() - oldCenterX) * (newCenterX - oldCenterX)
                            + (resizeButton.centerY() - oldCenterY)*(newCenterY - oldCenterY);
                    // Dividing by both lengths gives the cosine of the angle between the old and
                    // new button vectors. The range check keeps acos from getting a value that
                    // float rounding has pushed past ±1, which would yield NaN.
                    dotProduct = dotProduct / (oldSize * newSize);

                    if (dotProduct <= 1.0 && dotProduct >= -1.0) {
                        // The sign of the cross product gives the direction of rotation
                        float angle = (float)Math.toDegrees(Math.acos(dotProduct))
                                * ((resizeButton.centerX() - oldCenterX) * (newCenterY - oldCenterY)
                                - (newCenterX - oldCenterX) * (resizeButton.centerY() - oldCenterY) > 0 ? 1 : -1);
                        rotation += angle;
                    }
                }

            } else {
                // Moves in the DRAGGING state are consumed without a redraw.
                return true;
            }
            invalidate();

            // Stored so the next event's delta is measured from this one.
            lastTouchX = x;
            lastTouchY = y;
            return true;
        }

        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the first measure places the sticker and resets its transform; later layout passes
        // keep the user's position, scale and rotation.
        if(firstMeasure) {
            firstMeasure = false;

            offsetX = getMeasuredWidth() / 4;
            offsetY = getMeasuredHeight() / 4;
            rotation = 0.0f;
            scale = 1.f;

            lines.clear();

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With null or empty text nothing is drawn, and contentRect and the buttons keep their
        // last positions.
        if(TextUtils.isEmpty(text)){
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            lines.clear();
            String[] splits = text.split("\n");
            Collections.addAll(lines, splits);
        }

        canvas.save();
        canvas.rotate(rotation, contentRect.centerX(), contentRect.centerY());
        canvas.drawRoundRect(contentRect, padding, padding, backgroundPaint);
        canvas.restore();

        int offsetX = this.offsetX;
        int offsetY = this.offsetY;
        float scale = this.scale;
        float rotation = this.rotation;

        if (lines != null && lines.size() != 0) {
            // textBounds is built from the origin: its width is the widest line and its height
            // adds max(glyph height, lineHeight) per line.
            textBounds.set(0, 0, 0, 0);
            Rect tempRect = new Rect();
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            int below = Math.abs(fm.bottom);
            int top = Math.abs(fm.top);
            // Full extent of the font's tallest glyphs, used as the line spacing.
            int lineHeight = below + top;
            for (int i = 0; i < lines.size(); ++i) {
                String line = lines.get(i);
                textPaint.getTextBounds(line, 0, line.length(), tempRect);
                // An empty line measures zero height; giving it lineHeight keeps blank lines
                // taking vertical space.
                if (tempRect.height() <= 0) {
                    tempRect.set(0, 0, 0, lineHeight);
                }

                if (textBounds != null) {
                    int left = textBounds.left;
                    int top1 = textBounds.top;
                    int right = textBounds.right;
                    int bottom = textBounds.bottom;

                    // Only widens the bounds, so the widest line wins.
                    if (textBounds.width() <= tempRect.width()) {
                        right = left + tempRect.width();
                    }
                    // Each line extends the bounds downwards
                    bottom = bottom + Math.max(tempRect.height(), lineHeight);

                    textBounds.set(left, top1, right, bottom);
                }
            }

            textBounds.offset(offsetX, offsetY);
            contentRect.set(textBounds.left - 27, textBounds.top - 27,
                    textBounds.right + 27, textBounds.bottom + 27);

            // Grows contentRect evenly about its centre to match the scale. Example: width 254 at
            // scale 1.5 gives dx 63.5 and width 381.
            float dx = (contentRect.width() * scale - contentRect.width()) / 2.f;
            float dy = (contentRect.height() * scale - contentRect.height()) / 2.f;

            contentRect.left = contentRect.left - dx;
            contentRect.top = contentRect.top - dy;
            contentRect.right = contentRect.right + dx;
            contentRect.bottom = contentRect.bottom + dy;

            canvas.save();
            // Scales, then rotates, about the same centre, so the text below is drawn in unscaled
            // coordinates starting at the offset.
            canvas.scale(scale, scale, contentRect.centerX(), contentRect.centerY());
            canvas.rotate(rotation, contentRect.centerX(), contentRect.centerY());

            // The first baseline sits half a lineHeight plus the 27 px margin below offsetY; each
            // later line is one lineHeight lower.
            int baseline = (lineHeight >> 1) + 27;

            for (int i = 0; i < lines.size(); ++i) {
                String line = lines.get(i);
                canvas.drawText(line, offsetX, offsetY + baseline, textPaint);
                baseline = baseline + lineHeight;
            }


            canvas.restore();


        }

        // Half a button width, so each button is centred on its corner of contentRect: delete at
        // top-left, resize at bottom-right, edit at bottom-left.
        int deleteWidth = (int) deleteButton.width() >> 1;

        deleteButton.offsetTo(contentRect.left - deleteWidth, contentRect.top - deleteWidth);
        resizeButton.offsetTo(contentRect.right - deleteWidth , contentRect.bottom -deleteWidth );
        editButton.offsetTo(contentRect.left - deleteWidth, contentRect.bottom -deleteWidth );

        // Uses the same centre and angle as the canvas rotation, so the buttons follow the rotated
        // border.
        GraphicsUtil.rotateAbout(deleteButton, contentRect.centerX(),
                contentRect.centerY(), rotation);
        GraphicsUtil.rotateAbout(resizeButton, contentRect.centerX(),
                contentRect.centerY(), rotation);
        GraphicsUtil.rotateAbout(editButton, contentRect.centerX(),
                contentRect.centerY(), rotation);

        // The border and icons are drawn only while selected, but the buttons are placed either
        // way and onTouch tests them without checking selected.
        if (selected) {
            canvas.save();
            canvas.rotate(rotation, contentRect.centerX(), contentRect.centerY());

            canvas.drawRoundRect(contentRect, padding, padding, borderPaint);

            canvas.restore();
            canvas.drawBitmap(deleteIcon, deleteIconBounds, deleteButton, null);
            canvas.drawBitmap(resizeIcon, resizeIconBounds, resizeButton, null);
            canvas.drawBitmap(editIcon, editIconBounds, editButton, null);

            if(context!=null&&context instanceof EditorActivity) {
                ((EditorActivity)context).deselectSticker();
            }
        }
    }

    public void setText(String text) {
        this.text=text;
        invalidate();
    }

    /**
     * Each setter only changes a paint or the text and invalidates, and the next onDraw applies
     * the change.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setBackTextColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Outline mode strokes the glyphs 2 px wide; turning it off restores fill and keeps the
     * current colour.
     */
    public void setoutline(boolean checkoutline) {
        if (checkoutline) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(2);
        } else {
            textPaint.setColor(textPaint.getColor());
            textPaint.setStyle(Paint.Style.FILL);
        }
        invalidate();
    }

    public void setUnderline(boolean checkunderline) {
        textPaint.setUnderlineText(checkunderline);
        invalidate();
    }

    /**
     * true derives an italic variant of the current typeface, false a normal one from the same
     * typeface.
     */
    public void setItalicValue(boolean isbold) {
        if(isbold) {
            textPaint.setTypeface(Typeface.create(textPaint.getTypeface(),Typeface.ITALIC));
        }else{
            textPaint.setTypeface(Typeface.create(textPaint.getTypeface(),Typeface.NORMAL));
        }
        invalidate();
    }

    public void setTypefaceN(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * These getters fall back to the constructor defaults, white and transparent, if the paint is
     * null.
     */
    public int getTextColor () {
        if (textPaint != null) return textPaint.getColor();
        else return Color.WHITE;
    }

    public int getBackTextColor () {
        if (backgroundPaint != null) return backgroundPaint.getColor();
        else  return Color.TRANSPARENT;
    }

    public String getText () {
        return this.text;
    }

    public Typeface getTypeFace () {
        return textPaint.getTypeface();
    }

}
