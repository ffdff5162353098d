/*
 * Runs a drawing thread for a paged home screen and interprets its touch events, keeping all live
 * state in the shared HomeScreen object it is given. The constructor installs the surface holder,
 * handler and context on that object, so it must run before start(). onTouch and the run loop both
 * lock surfaceHolder: touches change scroll, animation, drag and selection fields and call
 * requestRedraw, and run() repaints whenever a redraw, an animation or a wallpaper restore is
 * pending. Widget visibility and movement are delegated to the activity's uiHandler through Bundle
 * flags such as _showwidget, _hidewidget and _movewidget.
 */
package cynorel.PhotoFrameWidget.container;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cynorel.PhotoFrameWidget.ContainerActivity;
import cynorel.PhotoFrameWidget.R;
import cynorel.PhotoFrameWidget.WidgetSlot;

import java.util.Date;
import java.util.Timer;

/**
 * A Thread whose run() loops while screen.running is true and stops once setRunning(false) clears
 * it. The flag must already be true when start() is called, or the loop exits at once.
 */
final class HomeScreenRenderer extends Thread {
    /**
     * Holds every value the renderer works with; the methods here read and write through it
     * instead of keeping copies, so touch handling and the frame loop see the same state.
     */
    final HomeScreen screen;
    private Date homeTime = null;
    private int tmpRow = 5;

    /**
     * Only stores references; nothing is drawn until start() runs the frame loop.
     */
    public HomeScreenRenderer(HomeScreen screen, SurfaceHolder surface,
                              Context context, Handler handler) {
        super();

        // 부모 화면을 보관한다.
        this.screen = screen;
        // run() and onTouch both lock and draw through screen.surfaceHolder, so this assignment
        // must happen before the thread starts or the first touch arrives.
        screen.surfaceHolder = surface;
        screen.handler = handler;
        // The context is later cast to ContainerActivity for uiHandler, widget access and
        // isRestoring, and to Activity for startActivityForResult, so it has to be that activity.
        screen.context = context;
    }

    /**
     * Snaps a widget's absolute x to a cell boundary and keeps the widget inside the current page.
     * Pages are 480*scale pixels apart, which equals the screen width. Example at scale 1 with
     * 120-pixel cells on page 1: x 700 with widthCells 230 covers 2 cells, snaps to 600 and stays
     * there. x 900 snaps to 840, which would end at 1080, past 960, so it becomes 480 - 240 + 480
     * = 720.
     */
    private int adjustRowValue(WidgetSlot item) {
        // 사용자가 위젯을 자리 잡을 곳에 붙여 준다.
        float scale = this.screen.metrics.width / 480F;
        // widthCells is divided by the scaled cell width, so it is used as a pixel span. Integer
        // division plus one gives the number of cells covered, e.g. 230 / 120 + 1 = 2.
        int widthCell = item.widthCells / ((int)(this.screen.cellWidth * scale)) + 1;
        // Dividing and then multiplying by the same integer cell width rounds x down to the left
        // edge of its cell, e.g. 700 becomes 5 * 120 = 600.
        int leftCell = item.x / ((int) (this.screen.cellWidth * scale)) * ((int) (this.screen.cellWidth * scale));

        // If the snapped edge lies left of the current page's start (currentScreen * 480*scale),
        // it is moved to that start.
        if (leftCell < this.screen.currentScreen * ((int) (480 * scale))) {
            leftCell = this.screen.currentScreen * ((int) (480 * scale));
        } else if ((this.screen.currentScreen + 1) * (int) (scale * 480) < leftCell
                + widthCell * ((int) (this.screen.cellWidth * scale))) {
            // Otherwise, if the span would cross the page's right edge, the widget is
            // right-aligned: page width minus its cell span, plus the page start.
            leftCell = (int) (scale * 480) - widthCell
                    * ((int) (this.screen.cellWidth * scale))
                    + this.screen.currentScreen * ((int) (scale * 480));
        }

        // The result is still an absolute x that includes the page offset, which is the form
        // canPlaceWidget and onTouch expect for item.x.
        return leftCell;
    }

    /**
     * Classifies a point in screen coordinates, with no offsetY applied, into one of four
     * controls. The tests run in this order: bottom strip, panel toggle button, panel body, then
     * screen. The first match wins. The button beside the panel is tested before the panel body,
     * and the bottom strip before both.
     */
    private ControlKind hitTest(int x, int y) {
        float scale;

        // 화면 위치별로 지금 누르는 것이 어떤 인터페잇인지느 점검한다.
        scale = this.screen.metrics.width / 480F;
        // The bottom strip spans the full width and the last marginTop*scale pixels of the height,
        // e.g. the last 90 pixels when marginTop is 60 and scale is 1.5.
        if (x >= 0 && x <= this.screen.metrics.width
                && y >= this.screen.metrics.height - scale
                * this.screen.frameOptions.style.marginTop
                && y <= this.screen.metrics.height) {
            // 하단의 아이콘을 눌렀다.
            return ControlKind.CTRL_KIND_BOTTOM_MENU;
        } else if (x >= this.screen.panelManager.settings.width
                && x <= this.screen.panelManager.settings.width
                + this.screen.panelManager.buttons.width
                && y >= this.screen.panelManager.buttons.top
                && y <= this.screen.panelManager.buttons.top
                + this.screen.panelManager.buttons.height) {
            // 패널이 붙는 단추를 눌렀다.
            return ControlKind.CTRL_KIND_PANEL_BUTTON;
        } else if (x >= 0 && x <= this.screen.panelManager.settings.width
                && y >= 0 && y <= this.screen.panelManager.settings.height) {
            // 패널이 차지하는 곳의 아무 곳이다.
            return ControlKind.CTRL_KIND_PANEL;
        }

        // Any point outside the three areas counts as the home screen itself.
        return ControlKind.CTRL_KIND_SCREEN;
    }

    /**
     * Draws one dot per page (maxScreen + 1 dots) in a row centred near the top. Each dot has a
     * 20*scale slot; the current page gets a larger dot than the others. The same translucent
     * white is used for every dot, so only size marks the current page.
     */
    private void drawPageIndicator(Canvas mCanvas) {
        float scale;
        RectF r;
        int sx;
        Paint paint;

        scale = this.screen.metrics.width / 480F;
        r = new RectF();
        // Left edge of the row, chosen so the slots are centred: 5 pages at scale 1 on a 480-pixel
        // screen give (480 - 100) / 2 = 190.
        sx = (this.screen.metrics.width - (this.screen.maxScreen + 1) * ((int) (20 * scale))) / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xCCFFFFFF);

        for (int i = 0; i < this.screen.maxScreen + 1; i++) {
            // Current page: a 16*scale square with corner radius 8*scale, which draws a filled
            // circle, placed 2 pixels into its slot.
            if (i == this.screen.currentScreen) {
                r.left = (int) (20 * scale) * i + sx + 2;
                r.right = r.left + (int) (16 * scale);
                r.top = (int) (10 * scale);
                r.bottom = (int) (26 * scale);
                mCanvas.drawRoundRect(r, (int) (8 * scale), (int) (8 * scale),
                        paint);
            } else {
                // Other pages: a 10*scale circle inset 5*scale into its slot and placed 3*scale
                // lower. Its vertical centre (18*scale) matches the larger dot's.
                r.left = (int) (20 * scale) * i + sx + (int) (5 * scale);
                r.right = r.left + (int) (10 * scale);
                r.top = (int) (13 * scale);
                r.bottom = (int) (23 * scale);
                mCanvas.drawRoundRect(r, (int) (5 * scale),
                        (int) (5 * scale), paint);
            }
        }
    }

    /**
     * Draws the icon of the store's selected item into iRect and, when the rect has width, a
     * one-line caption under it on a translucent grey rounded box. drawPanel uses it to preview a
     * drop into the slot after the last panel item.
     */
    private void drawItemLabel(Canvas mCanvas, Rect iRect) {
        AppItem tmp;
        Rect tmpRect;
        Paint paint;
        String label;
        Rect cRect;
        RectF r;
        Paint bPaint;
        int maxWidth, width, tmpIndex, sx;

        tmpRect = new Rect(iRect);
        // Called only while panelDropPending is set. onTouch sets that flag at the same time as it
        // marks the dragged home-screen icon as selected, and this line reads that item.
        tmp = this.screen.store.findSelected();
        tmp.icon.setBounds(iRect);
        tmp.icon.setAlpha(255);
        tmp.icon.draw(mCanvas);
        // For panel width w the slot is w - 2*margin wide. While the panel is nearly closed the
        // width is zero or less, and only the icon is drawn.
        if (iRect.width() > 0) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(12 * this.screen.density);
            label = this.screen.store.findSelected().label;
            cRect = new Rect();
            paint.getTextBounds(label, 0, label.length(), cRect);
            // Caption width budget: item height minus margin minus half the 12-point text size. 12
            // / 2 is integer math, so that term is 6*density, e.g. 96 - 8 - 9 = 79 pixels at
            // density 1.5.
            maxWidth = this.screen.itemHeight - this.screen.margin
                    - (int) (12 / 2 * this.screen.density);
            width = cRect.width();
            r = new RectF();
            // The background box extends 5 pixels past the icon on each side, starts 3 pixels
            // above the icon's bottom, and is tall enough for one 12*density line plus 6 pixels.
            r.left = iRect.left - 5;
            r.top = iRect.bottom - 3;
            r.right = r.left + iRect.width() + 10;
            r.bottom = r.top + 6 + (int) (12 * this.screen.density);
            bPaint = new Paint();
            bPaint.setAntiAlias(true);
            bPaint.setColor(0xFF666666);
            bPaint.setAlpha(180);
            mCanvas.drawRoundRect(r, 5, 5, bPaint);
            // Too wide: shorter prefixes are measured one character at a time until one fits. The
            // pre-decrement then drops one more character before two dots are added. Example: if
            // the first fitting prefix has 7 characters, 5 are kept, so "Calculator" becomes
            // "Calcu..". The truncated caption is left-aligned.
            if (width > maxWidth) {
                tmpIndex = label.length();
                while (width > maxWidth) {
                    paint.getTextBounds(label.substring(0, tmpIndex), 0,
                            tmpIndex, cRect);
                    width = cRect.width();
                    tmpIndex--;
                }
                label = label.substring(0, --tmpIndex) + "..";
                mCanvas.drawText(
                        label,
                        iRect.left,
                        iRect.bottom + (int) (10 * this.screen.density),
                        paint);
            } else if (width < maxWidth) {
                // Narrower than the budget: the caption starts half its width left of the icon's
                // centre, which centres it.
                sx = width / 2;
                mCanvas.drawText(
                        label,
                        iRect.centerX() - sx,
                        iRect.bottom + (int) (10 * this.screen.density),
                        paint);
            } else {
                // Exactly at the budget, the caption is left-aligned with the icon.
                mCanvas.drawText(
                        label,
                        iRect.left,
                        iRect.bottom + (int) (10 * this.screen.density),
                        paint);
            }
        }
    }

    /**
     * Advances any page-slide animation by one frame, then draws the background. With full set, it
     * copies a one-screen window of the double-width backBitmap onto the canvas, or only the part
     * under rectF. Without full, it paints the wallpaper or folder drawable across two screen
     * widths, which is how backCanvas gets filled. When drawing the whole screen it also shows the
     * delete zone during a widget drag and posts the current horizontal offset to the widget
     * layer.
     */
    private void drawScreenBackground(Canvas mCanvas, boolean full,
                                      RectF rectF) {
        // 화면배경을 그린다.
        Bitmap backBitmap;
        Rect srcPos, destPos, destPos2;
        int bx;
        float scale;

        // bx shifts the double-width background for the current page. The first page shows the
        // left half (0), the last page the right half (-width), and pages between get a
        // proportional slice. Example: width 480, maxScreen 4, page 2 gives -(480 / 4 * 2) = -240.
        bx = 0;
        if (this.screen.currentScreen == this.screen.maxScreen) {
            bx = -this.screen.metrics.width;
        } else if (this.screen.currentScreen != 0 && this.screen.maxScreen > 0) {
            bx = -(this.screen.metrics.width / this.screen.maxScreen * this.screen.currentScreen);
        }
        // Page slide after a swipe or a bottom flip: scrollX moves by scrollSpeed each frame.
        // Phase -1 is the main slide. Once scrollX reaches the target side of zero, each following
        // frame advances the phase and sets scrollX to 3, 5, 7, 5 and then 3 pixels with
        // scrollSpeed's sign, giving a small overshoot before it settles.
        if (this.screen.animation == AnimationType.ANIMATION_MOVING_COLUMN) {
            this.screen.scrollX = this.screen.scrollX + this.screen.scrollSpeed;
            if (this.screen.animationPhase == -1) {
                if (this.screen.scrollSpeed > 0 && this.screen.scrollX >= 0) {
                    this.screen.animationPhase = 1;
                    this.screen.scrollX = 3;
                }
                if (this.screen.scrollSpeed < 0 && this.screen.scrollX <= 0) {
                    this.screen.animationPhase = 1;
                    this.screen.scrollX = -3;
                }
            } else if (this.screen.animationPhase == 1) {
                if (this.screen.scrollSpeed > 0 && this.screen.scrollX >= 0) {
                    this.screen.animationPhase = 2;
                    this.screen.scrollX = 5;
                }
                if (this.screen.scrollSpeed < 0 && this.screen.scrollX <= 0) {
                    this.screen.animationPhase = 2;
                    this.screen.scrollX = -5;
                }
            } else if (this.screen.animationPhase == 2) {
                if (this.screen.scrollSpeed > 0 && this.screen.scrollX >= 0) {
                    this.screen.animationPhase = 3;
                    this.screen.scrollX = 7;
                }
                if (this.screen.scrollSpeed < 0 && this.screen.scrollX <= 0) {
                    this.screen.animationPhase = 3;
                    this.screen.scrollX = -7;
                }
            } else if (this.screen.animationPhase == 3) {
                if (this.screen.scrollSpeed > 0 && this.screen.scrollX >= 0) {
                    this.screen.animationPhase = 4;
                    this.screen.scrollX = 5;
                }
                if (this.screen.scrollSpeed < 0 && this.screen.scrollX <= 0) {
                    this.screen.animationPhase = 4;
                    this.screen.scrollX = -5;
                }
            } else if (this.screen.animationPhase == 4) {
                if (this.screen.scrollSpeed > 0 && this.screen.scrollX >= 0) {
                    this.screen.animationPhase = 5;
                    this.screen.scrollX = 3;
                }
                if (this.screen.scrollSpeed < 0 && this.screen.scrollX <= 0) {
                    this.screen.animationPhase = 5;
                    this.screen.scrollX = -3;
                }
            } else {
                // After the last overshoot step, or from any other phase value, the phase returns
                // to -1. Once scrollX is on the target side it is zeroed, the animation ends, and
                // the widget layer is told to show widgets for the current page. The page index
                // travels as a decimal string in obj.
                this.screen.animationPhase = -1;
                if (this.screen.scrollSpeed > 0 && this.screen.scrollX >= 0) {
                    this.screen.scrollX = 0;
                    this.screen.animation = AnimationType.ANIMATION_NONE;
                    Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                            .obtainMessage();
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("_showwidget", true);
                    m.setData(mBundle);
                    m.obj = String.format("%d", this.screen.currentScreen);
                    ((ContainerActivity) (this.screen.context)).uiHandler
                            .sendMessage(m);
                }
                if (this.screen.scrollSpeed < 0 && this.screen.scrollX <= 0) {
                    this.screen.scrollX = 0;
                    this.screen.animation = AnimationType.ANIMATION_NONE;
                    Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                            .obtainMessage();
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("_showwidget", true);
                    m.setData(mBundle);
                    m.obj = String.format("%d", this.screen.currentScreen);
                    ((ContainerActivity) (this.screen.context)).uiHandler
                            .sendMessage(m);
                }
            }
        }
        // Slide started by scrollLeftForWidget or scrollRightForWidget while a widget is held.
        // There is no overshoot here. Each frame the held widget's absolute x changes by
        // -scrollSpeed, e.g. 80 pixels left per frame while moving to the previous page, so the
        // widget stays at the same place on screen while its page changes.
        if (this.screen.animation == AnimationType.ANIMATION_MOVING_COLUMN_FOR_WIDGET) {
            // 애니메이션을 수행한다.
            this.screen.scrollX = this.screen.scrollX + this.screen.scrollSpeed;
            // On arrival, scrollX and the animation are reset, widgets of the new page are shown,
            // and the held widget receives its final step.
            if (this.screen.scrollSpeed > 0 && this.screen.scrollX >= 0) {
                this.screen.scrollX = 0;
                this.screen.animation = AnimationType.ANIMATION_NONE;
                Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                        .obtainMessage();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("_showwidget", true);
                m.setData(mBundle);
                m.obj = String.format("%d", this.screen.currentScreen);
                ((ContainerActivity) (this.screen.context)).uiHandler
                        .sendMessage(m);
                WidgetSlot item;

                item = ((ContainerActivity) (this.screen.context))
                        .getWidgetItem(this.screen.selectedWidget);
                item.x = item.x - this.screen.scrollSpeed
                        - this.screen.scrollX;
            } else if (this.screen.scrollSpeed < 0 && this.screen.scrollX <= 0) {
                this.screen.scrollX = 0;
                this.screen.animation = AnimationType.ANIMATION_NONE;
                Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                        .obtainMessage();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("_showwidget", true);
                m.setData(mBundle);
                m.obj = String.format("%d", this.screen.currentScreen);
                ((ContainerActivity) (this.screen.context)).uiHandler
                        .sendMessage(m);
                WidgetSlot item;

                item = ((ContainerActivity) (this.screen.context))
                        .getWidgetItem(this.screen.selectedWidget);
                item.x = item.x - this.screen.scrollSpeed
                        - this.screen.scrollX;
            } else {
                WidgetSlot item;

                item = ((ContainerActivity) (this.screen.context))
                        .getWidgetItem(this.screen.selectedWidget);
                item.x = item.x - this.screen.scrollSpeed;
            }
        }
        // destPos places the double-width bitmap relative to the screen: the page offset bx plus
        // the live scroll divided by the number of page gaps. The background therefore moves
        // slower than the pages, e.g. a scrollX of 200 with 4 gaps moves it 50 pixels.
        destPos = new Rect();
        destPos.left = bx;
        if (this.screen.maxScreen > 0) {
            destPos.left += this.screen.scrollX / // 이동중일때는 이 값을 어떻게 계산할까..
                    this.screen.maxScreen;
        }
        // Both clamps keep the visible window inside the bitmap: left stays between -width and 0.
        if (destPos.left < -this.screen.metrics.width) {
            destPos.left = -this.screen.metrics.width;
        }
        if (destPos.left > 0) {
            destPos.left = 0;
        }
        destPos.top = 0;
        // The target rectangle is two screens wide, matching the width*2 size backBitmap is
        // created with in run().
        destPos.right = destPos.left + this.screen.metrics.width * 2;
        destPos.bottom = this.screen.metrics.height;


        if (full) {
            // 화면배경을 그린다.
            srcPos = new Rect();
            // Negating destPos.left turns the bitmap's offset into the start of the one-screen
            // source window to copy.
            srcPos.left = -destPos.left;
            srcPos.right = srcPos.left + this.screen.metrics.width;
            srcPos.top = destPos.top;
            srcPos.bottom = destPos.bottom;
            // backBitmap을 Scale시켜 화면에 Draw(빠른 버전)
            backBitmap = this.screen.backBitmap;

            // No sub-rectangle: the window is copied onto the whole screen at the same size.
            if (rectF == null) {
                destPos2 = new Rect(0, 0, this.screen.metrics.width,
                        this.screen.metrics.height);
                mCanvas.drawBitmap(backBitmap, srcPos, destPos2, null);
            } else {
                // With rectF (drawBottomMenu passes the bottom strip), only the matching part of
                // the window is copied. The source is shifted by rectF.left and takes rectF's
                // rows, so only that area is refreshed.
                srcPos.left += rectF.left;
                srcPos.right = (int) (srcPos.left + rectF.width());
                srcPos.top = (int) rectF.top;
                srcPos.bottom = (int) rectF.bottom;
                mCanvas.drawBitmap(backBitmap, srcPos, rectF, null);
            }
        } else {
            // Loaded lazily and cached on the screen object. The folder's useWallpaper setting
            // chooses between the system wallpaper and the bundled folder background.
            if (this.screen.wallpaper == null) {
                if (this.screen.prefs.loadFolder(this.screen.context,
                        this.screen.folderId).useWallpaper) {
                    this.screen.wallpaper = this.screen.context.getWallpaper();
                } else {
                    this.screen.wallpaper = this.screen.getResources()
                            .getDrawable(R.drawable.folderback);
                }
            }
            if (this.screen.wallpaper != null) {
                // The bounds run from one pixel left of 0 to one pixel past twice the width, so
                // the drawable covers the whole double-width canvas.
                this.screen.wallpaper.setBounds(new Rect(0 - 1, 0,
                        this.screen.metrics.width * 2 + 1,
                        this.screen.metrics.height));
                this.screen.wallpaper.draw(mCanvas);
            }
        }
        // 위젯을 docking시켜야 하는 위치를 표시한다.
        if (rectF == null && full) {
            if (this.screen.widgetDragging) {
                WidgetSlot item;

                scale = this.screen.metrics.width / 480F;
                // While a widget is held, the bottom bar is redrawn as a delete zone, with a trash
                // icon centred above it.
                if (this.screen.selectedWidget >= 0) {
                    if (this.screen.trashIcon == null) {
                        this.screen.trashIcon = this.screen.context
                                .getResources().getDrawable(R.drawable.trash);
                    }

                    // 어두운색으로 Menu Bar를 그려 조건을 알려준다.
                    RectF r3 = new RectF();
                    // The zone matches the strip hitTest reports as the bottom menu: the last
                    // marginTop*scale pixels of the height, across style.width.
                    r3.set(0, this.screen.metrics.height
                                    - this.screen.frameOptions.style.marginTop * scale,
                            this.screen.frameOptions.style.width,
                            this.screen.metrics.height);
                    this.screen.bottomMenuIcons[this.screen.skinIndex]
                            .setBounds(new Rect((int) r3.left, (int) r3.top,
                                    (int) r3.right, (int) r3.bottom));
                    this.screen.bottomMenuIcons[this.screen.skinIndex]
                            .setAlpha(this.screen.alpha);
                    this.screen.bottomMenuIcons[this.screen.skinIndex]
                            .draw(mCanvas);
                    item = ((ContainerActivity) (this.screen.context))
                            .getWidgetItem(this.screen.selectedWidget);
                    // lastX and lastY are updated by onTouch on every move, so the red tint
                    // follows the finger onto and off the delete zone.
                    if (hitTest(this.screen.lastX, this.screen.lastY) == ControlKind.CTRL_KIND_BOTTOM_MENU) {
                        Paint p = new Paint();
                        p.setARGB(this.screen.alpha, 200, 50, 50);
                        mCanvas.drawRect(r3, p);
                    }

                    // 휴지통을 표시한다.
                    int dw, dx, dy;
                    // The trash icon is 50*density square and centred horizontally. Its top is
                    // dw*scale + 45*scale above the bottom, e.g. at density and scale 1.5: dw 75
                    // and dy = height - 112 - 67.
                    dw = (int) (50 * this.screen.density);
                    dx = (this.screen.metrics.width - dw) / 2;
                    dy = this.screen.metrics.height - (int) (dw * scale) - (int) (45 * scale);

                    Rect tmp = new Rect(dx, dy, dx + dw, dw + dy);
                    this.screen.trashIcon.setBounds(tmp);
                    this.screen.trashIcon.draw(mCanvas);
                }
            }

            // 아이콘이 놓일 곳을 Moving하는 위젯에게 알려즌다.
            int dst;

            // dst is the offset handed to the widget views. While no overshoot is running, pulling
            // the first page right or the last page left has nothing beyond it, so the offset is
            // forced to 0.
            if (this.screen.animationPhase == -1
                    && this.screen.currentScreen == 0
                    && this.screen.scrollX > 0) {
                dst = 0;
            } else if (this.screen.animationPhase == -1
                    && this.screen.currentScreen == this.screen.maxScreen
                    && this.screen.scrollX < 0) {
                dst = 0;
            } else {
                dst = this.screen.scrollX;
            }

            // Sent on every full-screen frame so the widget views can be shifted by dst; "column"
            // says which page they belong to.
            Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                    .obtainMessage();
            Bundle mBundle = new Bundle();

            mBundle.putBoolean("_movewidget", true);
            mBundle.putInt("dst", dst);
            mBundle.putInt("column", this.screen.currentScreen);
            m.setData(mBundle);
            m.obj = String
                    .format("%d", this.screen.currentScreen);

            ((ContainerActivity) (this.screen.context)).uiHandler
                    .sendMessage(m);
        }
    }

    /** 위젯을 끌고 있는 동안 왼쪽 화면으로 넘긴다. */
    void scrollLeftForWidget() {
        // Moves to the previous page at once but offsets scrollX by one screen width. The
        // following frames of drawScreenBackground slide it back to 0 at 80 pixels per frame, e.g.
        // from -480 in 6 frames. Does nothing on the first page.
        if (this.screen.currentScreen > 0) {
            this.screen.currentScreen--;
            this.screen.scrollX = this.screen.scrollX - this.screen.metrics.width;
            this.screen.scrollSpeed = 80;
            this.screen.animation = AnimationType.ANIMATION_MOVING_COLUMN_FOR_WIDGET;
            this.requestRedraw();
        }
    }

    /**
     * Checks whether a widget, already snapped by adjustRowValue and adjustColValue, fits on the
     * 4x4 grid of the given page. It builds an occupancy grid from the other widgets whose x lies
     * on that page, then tests each cell the candidate would cover. It returns false if the span
     * leaves the grid, if a cell is taken, or if building the grid throws.
     */
    private boolean canPlaceWidget(WidgetSlot item, int selectedscreen) {
        int uiCount;
        int screenCellWidth, screenCellHeight, widthCell, heightCell, leftCell, topCell;
        float scale;
        // One flag per cell of the page, true where another widget already sits.
        boolean solid[][] = new boolean[4][4];
        WidgetSlot item1;

        scale = this.screen.metrics.width / 480F;
        screenCellWidth = (int) (this.screen.cellWidth * scale);
        screenCellHeight = (int) (this.screen.cellHeight * scale);
        widthCell = item.widthCells / (screenCellWidth) + 1;
        heightCell = item.heightCells / (screenCellHeight) + 1;
        // % 4 turns the absolute x, which includes the page offset, into a column on its page.
        // Example: x 600 with 120-pixel cells is cell 5, which is column 1.
        leftCell = (item.x / (screenCellWidth)) % 4;
        topCell = (item.y / (screenCellHeight)) % 4;
        // Spans running past the fourth row or column are rejected at once, e.g. a 2-cell widget
        // starting in column 3 would need column 4.
        if (leftCell + widthCell > 4 || topCell + heightCell > 4) {
            return false;
        }

        // 기존의 위젯들의 위치를 알아낸다.
        uiCount = this.screen.widgets.size();
        // Any exception while reading the list or marking cells makes the answer false rather than
        // propagating.
        try {
            for (int i = 0; i < uiCount; i++) {
                // Entries whose viewId equals item.viewId are left out of the grid.
                if (item.viewId == ((WidgetSlot) this.screen.widgets.get(i)).viewId) {
                    continue;
                }
                item1 = ((WidgetSlot) this.screen.widgets.get(i));
                // Only widgets whose absolute x falls within this page's band [width*page,
                // width*(page+1)) can collide with the candidate.
                if (item1.x >= this.screen.metrics.width * selectedscreen
                        && item1.x < (selectedscreen + 1)
                        * this.screen.metrics.width) {
                    // 같은 화면에 있다. 검출을 필요한다.
                    int width, height, sx, sy;

                    // Each such widget is converted to column, row and cell span the same way as
                    // the candidate, then its cells are marked.
                    sx = (item1.x - this.screen.metrics.width
                            * selectedscreen)
                            / (int) (this.screen.cellWidth * scale);
                    sy = item1.y / (int) (this.screen.cellHeight * scale);
                    width = item1.widthCells
                            / (int) (this.screen.cellWidth * scale) + 1;
                    height = item1.heightCells
                            / (int) (this.screen.cellHeight * scale) + 1;
                    for (int ii = 0; ii < width; ii++) {
                        for (int iii = 0; iii < height; iii++) {
                            solid[sx + ii][sy + iii] = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        // 비교해 가면서 점검한다.
        for (int x = leftCell; x < leftCell + widthCell; x++) {
            for (int y = topCell; y < topCell + heightCell; y++) {
                if (solid[x][y]) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Most negative panelScroll allowed for the side panel. Rows are counted at the panel width:
     * content height minus visible height plus bottomPadding, negated. Example: 10 items at 96 in
     * a 600-high panel with padding 20 give -(960 - 600 + 20) = -380.
     */
    private int minPanelScroll() {
        return -(this.screen.panelManager.settings.items.size()
                * this.screen.panelManager.settings.width
                - this.screen.panelManager.settings.height + this.screen.bottomPadding);
    }

    /**
     * Snaps a widget's y down to a cell boundary, keeps it within four rows, then adds topOffset.
     * Example at scale 1 with 100-pixel cells and heightCells 150 (2 rows): y 260 becomes 200 +
     * topOffset. y 350 would end past row 4, so it becomes 400 - 200 + topOffset.
     */
    private int adjustColValue(WidgetSlot item) {
        // 사용자가 위젯을 자리 잡을 곳에 붙여 준다.
        float scale = this.screen.metrics.width / 480F;
        int heightCell = item.heightCells
                / ((int) (this.screen.cellHeight * scale)) + 1;
        // Dividing and then multiplying by the scaled cell height rounds y down to the top of its
        // row.
        int topCell = item.y / ((int) (this.screen.cellHeight * scale))
                * ((int) (this.screen.cellHeight * scale));

        // If the rows left below the snapped top are fewer than the widget needs, it is
        // bottom-aligned: four rows of height minus its own rows.
        if ((int) (this.screen.cellHeight * 4.0F * scale) - (int) (this.screen.cellHeight * scale)
                * heightCell < topCell) {
            topCell = (int) (this.screen.cellHeight * 4.0F * scale)
                    - (int) (scale * this.screen.cellHeight) * heightCell
                    + this.screen.topOffset;
        } else {
            topCell += this.screen.topOffset;
        }

        return topCell;
    }

    /**
     * Finds the panel entry under a touch point and returns its ActivityInfo. Rows are
     * settings.width tall, and the point is moved into list coordinates by subtracting panelScroll
     * and offsetY. On a miss it returns a fresh ActivityInfo whose applicationInfo is null, which
     * onTouch checks before launching.
     */
    private ActivityInfo getAppAt(int sx, int sy) {
        Rect r;
        int size;
        size = this.screen.panelManager.settings.items.size();
        for (int i = 0; i < size; i++) {
            r = new Rect();
            r.left = this.screen.margin;
            r.right = this.screen.panelManager.settings.width
                    - this.screen.margin;
            r.top = this.screen.panelManager.settings.width * i
                    + this.screen.margin;
            // Each hit box's bottom extends 10 pixels past the row boundary. The loop returns the
            // first row that matches.
            r.bottom = this.screen.panelManager.settings.width * (i + 1) + 10;
            if (sx > r.left
                    && sx < r.right
                    && sy - this.screen.panelScroll - this.screen.metrics.offsetY > r.top
                    && sy - this.screen.panelScroll - this.screen.metrics.offsetY < r.bottom) {
                return ((AppItem2) this.screen.panelManager.settings.items
                        .get(i)).activityInfo;
            }
        }
        return new ActivityInfo();
    }

    /**
     * Same dot row as drawPageIndicator, but for the pages of the full-screen app grid. The
     * highlight goes to HomeScreen.currentPage, a static field read through the class. Nothing is
     * drawn when panelPageCount is 0.
     */
    private void drawPanelPageDots(Canvas mCanvas) {
        float scale;
        RectF r;
        int sx;
        scale = this.screen.metrics.width / 480F;
        r = new RectF();
        // The row is centred using panelPageCount slots of 20*scale each.
        sx = (this.screen.metrics.width - this.screen.panelPageCount
                * ((int) (20 * scale))) / 2;
        if (this.screen.panelPageCount > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xCCFFFFFF);
            for (int i = 0; i < this.screen.panelPageCount; i++) {
                if (i == HomeScreen.currentPage) {
                    r.left = (int) (20 * scale) * i + sx + 2;
                    r.right = r.left + 16;
                    r.top = (int) (10 * scale);
                    r.bottom = (int) (26 * scale);
                    mCanvas.drawRoundRect(r, (int) (8 * scale), (int) (8 * scale),
                            paint);
                } else {
                    r.left = (int) (20 * scale) * i + sx + (int) (5 * scale);
                    r.right = r.left + (int) (10 * scale);
                    r.top = (int) (13 * scale);
                    r.bottom = (int) (23 * scale);
                    mCanvas.drawRoundRect(r, (int) (5 * scale),
                            (int) (5 * scale), paint);
                }
            }
        }
    }

    /** 위젯을 끌고 있는 동안 오른쪽 화면으로 넘긴다. */
    void scrollRightForWidget() {
        // Mirror of scrollLeftForWidget: the index goes up at once, scrollX starts one width to
        // the right, and it slides back at -80 pixels per frame. Does nothing on the last page.
        if (this.screen.currentScreen < this.screen.maxScreen) {
            this.screen.currentScreen++;
            this.screen.scrollX = this.screen.metrics.width + this.screen.scrollX;
            this.screen.scrollSpeed = -80;
            this.screen.animation = AnimationType.ANIMATION_MOVING_COLUMN_FOR_WIDGET;
            this.requestRedraw();
        }
    }

    /**
     * Like getAppAt, but rows are itemHeight tall starting at 0 and the hit width is the full item
     * height. Returns the row index, or -1 on a miss. onTouch stores the result as dragIndex when
     * a press starts.
     */
    private int panelIndexAt(int sx, int sy) {
        Rect r;
        int size;
        size = this.screen.panelManager.settings.items.size();
        for (int i = 0; i < size; i++) {
            r = new Rect();
            r.left = this.screen.margin;
            r.right = this.screen.itemHeight - this.screen.margin;
            r.top = this.screen.itemHeight * i;
            r.bottom = this.screen.itemHeight * (i + 1) + 10;
            if (sx > r.left
                    && sx < r.right
                    && sy - this.screen.panelScroll - this.screen.metrics.offsetY > r.top
                    && sy - this.screen.panelScroll - this.screen.metrics.offsetY < r.bottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws small fixed-size dots for the pages beside the 288-pixel bottom icon bar: earlier
     * pages to its left, later pages to its right, 17 pixels apart. The current page has no dot.
     * Example: width 480 and page 2 give sx[0] = 96 - 42 = 54, so dots sit at 54 and 71, ending 15
     * pixels before the bar at 96.
     */
    private void drawScreenDots(Canvas mCanvas) {
        RectF r;
        int sx[] = new int[2];
        r = new RectF();
        sx[0] = (this.screen.metrics.width - 288) / 2
                - (this.screen.currentScreen * 17 + 8);
        // Dots for later pages start at the bar's right end minus 5. The first one, for the page
        // after the current one, sits 17 pixels further right.
        sx[1] = (this.screen.metrics.width - 288) / 2 + 288 - 5;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xAAFFFFFF);
        for (int i = 0; i < this.screen.maxScreen + 1; i++) {
            if (i < this.screen.currentScreen) {
                r.left = i * 17 + sx[0];
                r.right = r.left + 10;
                r.top = this.screen.metrics.height - 50 - this.screen.bottomOffset;
                r.bottom = r.top + 10;
                mCanvas.drawRoundRect(r, 5, 5, paint);
            }
            if (i > this.screen.currentScreen) {
                r.left = (i - this.screen.currentScreen) * 17 + sx[1];
                r.right = r.left + 10;
                r.top = this.screen.metrics.height - 50 - this.screen.bottomOffset;
                r.bottom = r.top + 10;
                mCanvas.drawRoundRect(r, 5, 5, paint);
            }
        }
    }

    /**
     * True only when the rows, counted at the panel width, are taller than the panel, e.g. 6 items
     * at 96 (576) in a 600-high panel cannot scroll.
     */
    private boolean canScrollPanel() {
        return this.screen.panelManager.settings.items.size()
                * this.screen.panelManager.settings.width > this.screen.panelManager.settings.height;
    }

    /**
     * Starts a slide from half a screen minus 10 toward 0 at -50 per frame, e.g. 230 reaches -20
     * after 5 frames and then enters the overshoot steps. Widgets are hidden while it runs. Only
     * used when not on the first page.
     */
    private void moveToPreviousColumn() {
        if (this.screen.currentScreen > 0) {
            this.screen.scrollX = this.screen.metrics.width / 2 - 10;
            this.screen.scrollSpeed = -50;
            this.screen.animation = AnimationType.ANIMATION_MOVING_COLUMN;
            Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                    .obtainMessage();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("_hidewidget", true);
            m.setData(mBundle);
            ((ContainerActivity) (this.screen.context)).uiHandler.sendMessage(m);
            this.requestRedraw();
        }
    }

    /**
     * Draws the side panel for one frame, after stepping its open/close slide and its fling
     * scroll. Items are stacked at itemHeight intervals and shifted by panelScroll. An item being
     * dragged out (selected) is skipped and the rows after it close the gap. While a home-screen
     * icon is held over the panel, a preview is drawn in the slot under the finger, later rows
     * move down one slot, and dropIndex records that slot for onTouch. Last, the toggle button is
     * drawn at the panel's edge.
     */
    private void drawPanel(Canvas mCanvas) {
        int size;
        Rect panelRect;
        Rect itemRect;
        Paint paint;
        boolean dropShown, itemFound;
        dropShown = false;
        itemFound = false;
        // Closing shrinks settings.width by panelSlideSpeed*density per frame. Once it drops below
        // zero it is clamped to 0, the panel is marked closed, and the widgets are shown again.
        if (this.screen.animation == AnimationType.ANIMATION_PANEL_CLOSING) {
            this.screen.panelManager.settings.width -= (int) (this.screen.panelSlideSpeed
                    * this.screen.density);
            if (this.screen.panelManager.settings.width < 0) {
                this.screen.panelManager.settings.width = 0;
                this.screen.animation = AnimationType.ANIMATION_NONE;
                this.screen.panelClosed = true;
                Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                        .obtainMessage();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("_showwidget", true);
                m.setData(mBundle);
                m.obj = String.format("%d", this.screen.currentScreen);

                ((ContainerActivity) (this.screen.context)).uiHandler
                        .sendMessage(m);
            }
        }
        // Opening grows the width by the same step. An overshoot past itemHeight is clamped on the
        // following frame, and the animation ends only when width equals itemHeight. Example with
        // step 30 and itemHeight 96: 0, 30, 60, 90, 120, then clamped to 96.
        if (this.screen.animation == AnimationType.ANIMATION_PANEL_OPENING) {
            if (this.screen.panelManager.settings.width > this.screen.itemHeight) {
                this.screen.panelManager.settings.width = this.screen.itemHeight;
            } else {
                this.screen.panelManager.settings.width += (int) (this.screen.panelSlideSpeed
                        * this.screen.density);
            }
            if (this.screen.panelManager.settings.width == this.screen.itemHeight) {
                this.screen.animation = AnimationType.ANIMATION_NONE;
                this.screen.panelClosed = false;
            }
        }

        // 관성에 따른 움직임을 처리한다.
        if (this.screen.animation == AnimationType.ANIMATION_PANEL_SPINNING_UP) {
            // Fling toward the end: each frame the scroll drops by flingSpeed, and the speed is
            // then integer-divided by spinDecay until it reaches 0. With speed 40 and decay 2 the
            // list moves 40, 20, 10, 5, 2 and 1 pixels.
            this.screen.panelScroll = this.screen.panelScroll - this.screen.flingSpeed;
            this.screen.flingSpeed = (int) ((this.screen.flingSpeed * 1.0F) / this.screen.spinDecay);
            // If the scroll passes the end limit, which has topPadding slack, it is pinned at that
            // limit plus bottomPadding. If the fling stops exactly on the pinned value, the scroll
            // settles at minPanelScroll.
            if (this.screen.panelScroll < -(this.screen.panelManager.settings.items
                    .size()
                    * this.screen.panelManager.settings.width
                    - this.screen.panelManager.settings.height + this.screen.topPadding)) {
                this.screen.panelScroll = -(this.screen.panelManager.settings.items
                        .size()
                        * this.screen.panelManager.settings.width
                        - this.screen.panelManager.settings.height
                        + this.screen.topPadding + this.screen.bottomPadding);
            }
            if (this.screen.flingSpeed == 0) {
                if (this.screen.panelScroll == -(this.screen.panelManager.settings.items
                        .size()
                        * this.screen.panelManager.settings.width
                        - this.screen.panelManager.settings.height
                        + this.screen.topPadding + this.screen.bottomPadding)) {
                    this.screen.panelScroll = this.minPanelScroll();
                }
                this.screen.animation = AnimationType.ANIMATION_NONE;
            }
        }

        // Fling toward the top: the same decay, but the scroll rises and is capped at topPadding.
        // A fling that stops on that cap settles at 0.
        if (this.screen.animation == AnimationType.ANIMATION_PANEL_SPINNING_DOWN) {
            this.screen.panelScroll = this.screen.panelScroll + this.screen.flingSpeed;
            this.screen.flingSpeed = (int) ((this.screen.flingSpeed) / this.screen.spinDecay);
            if (this.screen.panelScroll > this.screen.topPadding) {
                this.screen.panelScroll = this.screen.topPadding;
            }
            if (this.screen.flingSpeed == 0) {
                if (this.screen.panelScroll == this.screen.topPadding) {
                    this.screen.panelScroll = 0;
                }
                this.screen.animation = AnimationType.ANIMATION_NONE;
            }
        }
        // 패널의 배경을 그린다.
        if (this.screen.panelManager.settings.width > 0) {
            if (this.screen.panelManager.settings.direction ==
                    PanelDirection.PANEL_DIRECTION_LEFT) {
                this.screen.panelBounds.set(0, 0,
                        this.screen.panelManager.settings.width, this.screen.panelManager.settings.height);
            }

            this.screen.panelBackgrounds[this.screen.skinIndex]
                    .setBounds(this.screen.panelBounds);
            this.screen.panelBackgrounds[this.screen.skinIndex]
                    .setAlpha(this.screen.alpha);
            this.screen.panelBackgrounds[this.screen.skinIndex]
                    .draw(mCanvas);
        }
        size = this.screen.panelManager.settings.items.size();

        if (size > 0) {
            panelRect = new Rect();
            panelRect.left = 0;
            panelRect.top = 0;
            panelRect.right = this.screen.panelManager.settings.width;
            panelRect.bottom = this.screen.panelManager.settings.width * size;
            paint = new Paint();
            paint.setARGB(0, 0, 0, 0);
            for (int i = 0; i < size; i++) {
                itemRect = new Rect();
                // The horizontal position subtracts (itemHeight - width), so while the panel is
                // partly open the icons start left of the screen edge and move in with it. When
                // fully open (width == itemHeight) the offset is 0.
                itemRect.left = this.screen.margin
                        - (this.screen.itemHeight - this.screen.panelManager.settings.width);
                // After the selected item has been passed, rows use index i-1 so the remaining
                // items move up into its slot.
                if (itemFound) {
                    itemRect.top = this.screen.itemHeight * (i - 1)
                            + this.screen.margin;
                } else {
                    itemRect.top = this.screen.itemHeight * i + this.screen.margin;
                }
                // panelScroll is 0 at the top and negative when scrolled toward the end; it shifts
                // every row vertically.
                itemRect.top += this.screen.panelScroll;
                itemRect.right = this.screen.panelManager.settings.width
                        - this.screen.margin
                        - (this.screen.itemHeight - this.screen.panelManager.settings.width);
                if (itemFound) {
                    itemRect.bottom = this.screen.itemHeight * i - this.screen.margin;
                } else {
                    itemRect.bottom = this.screen.itemHeight * (i + 1)
                            - this.screen.margin;
                }
                itemRect.bottom += this.screen.panelScroll;
                // 끌고 온 아이콘이 놓일 자리를 표시한다.
                if (this.screen.panelDropPending && !dropShown) {
                    Rect tmp = new Rect(itemRect);
                    tmp.top = tmp.top - this.screen.margin;
                    tmp.left = tmp.left - this.screen.margin;
                    tmp.right = tmp.right + this.screen.margin;
                    tmp.bottom = tmp.top + this.screen.itemHeight;
                    if (tmp.left <= this.screen.lastX
                            && tmp.right >= this.screen.lastX
                            && tmp.top <= this.screen.lastY
                            && tmp.bottom >= this.screen.lastY) {
                        AppItem tmp2 = this.screen.store.findSelected();
                        tmp2.icon.setBounds(itemRect);
                        tmp2.icon.setAlpha(255);
                        tmp2.icon.draw(mCanvas);
                        // onTouch inserts the dropped icon into the panel list at this index,
                        // before the item currently shown in the row.
                        this.screen.dropIndex = i;

                        dropShown = true;
                        if (itemRect.width() > 0) {
                            paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setColor(0xFFFFFFFF);
                            paint.setTextSize(12 * this.screen.density);
                            String label = this.screen.store.findSelected().label;
                            Rect cRect = new Rect();
                            paint.getTextBounds(label, 0, label.length(), cRect);
                            int maxWidth = this.screen.itemHeight - this.screen.margin
                                    - (int) (12 / 2 * this.screen.density);
                            int width = cRect.width();

                            RectF r = new RectF();
                            r.left = itemRect.left - 5;
                            r.top = itemRect.bottom - 3;
                            r.right = r.left + itemRect.width() + 10;
                            r.bottom = r.top + 6 + (int) (12 * this.screen.density);
                            Paint bPaint = new Paint();
                            bPaint.setAntiAlias(true);
                            bPaint.setColor(0xFF666666);
                            bPaint.setAlpha(180);
                            mCanvas.drawRoundRect(r, 5, 5, bPaint);
                            if (width > maxWidth) {
                                int tmpIndex = label.length();
                                while (width > maxWidth) {
                                    paint.getTextBounds(
                                            label.substring(0, tmpIndex), 0,
                                            tmpIndex, cRect);
                                    width = cRect.width();
                                    tmpIndex--;
                                }
                                label = label.substring(0, --tmpIndex) + "..";
                                mCanvas.drawText(label, itemRect.left, itemRect.bottom
                                        + (int) (10 * this.screen.density), paint);
                            } else if (width < maxWidth) {
                                int sx = width / 2;
                                mCanvas.drawText(label, itemRect.centerX() - sx, itemRect.bottom
                                        + (int) (10 * this.screen.density), paint);
                            } else {
                                mCanvas.drawText(label, itemRect.left, itemRect.bottom
                                        + (int) (10 * this.screen.density), paint);
                            }
                        }
                    }
                }
                // Every row from the preview onward is pushed down one item so the preview keeps
                // its own slot.
                if (dropShown) {
                    itemRect.top += this.screen.itemHeight;
                    itemRect.bottom += this.screen.itemHeight;
                }
                // The item being dragged out of the panel is skipped here; drawDraggedItem draws
                // it at the finger using the same dragIndex.
                if (!((AppItem2) this.screen.panelManager.settings.items
                        .get(i)).selected) {
                    // Rows more than one itemHeight off the top or bottom of the screen are not
                    // drawn.
                    if (itemRect.top >= -this.screen.itemHeight
                            && itemRect.bottom <= this.screen.metrics.height
                            + this.screen.itemHeight) {
                        ((AppItem2) this.screen.panelManager.settings.items
                                .get(i)).icon.setBounds(itemRect);
                        ((AppItem2) this.screen.panelManager.settings.items
                                .get(i)).icon.setAlpha(255);
                        ((AppItem2) this.screen.panelManager.settings.items
                                .get(i)).icon.draw(mCanvas);
                        if (itemRect.width() > 0) {
                            paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setColor(0xFFFFFFFF);
                            paint.setTextSize(12 * this.screen.density);
                            String label = ((AppItem2) this.screen.panelManager.settings.items
                                    .get(i)).label;
                            Rect cRect = new Rect();
                            paint.getTextBounds(label, 0, label.length(), cRect);
                            int maxWidth = this.screen.itemHeight - this.screen.margin
                                    - (int) (12 / 2 * this.screen.density);
                            int width = cRect.width();

                            RectF r = new RectF();
                            r.left = itemRect.left - 5;
                            r.top = itemRect.bottom - 3;
                            r.right = r.left + itemRect.width() + 10;
                            r.bottom = r.top + 6 + (int) (12 * this.screen.density);
                            Paint bPaint = new Paint();
                            bPaint.setAntiAlias(true);
                            bPaint.setColor(0xFF666666);
                            bPaint.setAlpha(180);
                            mCanvas.drawRoundRect(r, 5, 5, bPaint);
                            if (width > maxWidth) {
                                int tmpIndex = label.length();
                                while (width > maxWidth) {
                                    paint.getTextBounds(
                                            label.substring(0, tmpIndex), 0,
                                            tmpIndex, cRect);
                                    width = cRect.width();
                                    tmpIndex--;
                                }
                                label = label.substring(0, --tmpIndex) + "..";
                                mCanvas.drawText(label, itemRect.left, itemRect.bottom
                                        + (int) (10 * this.screen.density), paint);
                            } else if (width < maxWidth) {
                                int sx = width / 2;
                                mCanvas.drawText(label, itemRect.centerX() - sx, itemRect.bottom
                                        + (int) (10 * this.screen.density), paint);
                            } else {
                                mCanvas.drawText(label, itemRect.left, itemRect.bottom
                                        + (int) (10 * this.screen.density), paint);
                            }
                        }
                    }
                } else {
                    // Later rows shift up by one from here on, filling the hidden item's slot.
                    itemFound = true;
                }
            }

            // 비어있는 공간에서 이미 두어진게 없는 경우
            if (this.screen.panelDropPending && !dropShown) {
                Rect tmp = new Rect();
                tmp.left = this.screen.margin
                        - (this.screen.itemHeight - this.screen.panelManager.settings.width);
                tmp.top = this.screen.itemHeight * size + this.screen.margin;
                tmp.top += this.screen.panelScroll;
                tmp.right = this.screen.panelManager.settings.width
                        - this.screen.margin
                        - (this.screen.itemHeight - this.screen.panelManager.settings.width);
                tmp.bottom = this.screen.itemHeight * (size + 1)
                        - this.screen.margin;
                tmp.bottom += this.screen.panelScroll;
                this.drawItemLabel(mCanvas, tmp);
                this.screen.dropIndex = size;
            }
        }

        // Empty panel: the preview takes the first slot and dropIndex becomes 0.
        if (size == 0 && this.screen.panelDropPending) {
            Rect tmp = new Rect();
            tmp.left = this.screen.margin
                    - (this.screen.itemHeight - this.screen.panelManager.settings.width);
            tmp.top = this.screen.itemHeight * size + this.screen.margin;
            tmp.top += this.screen.panelScroll;
            tmp.right = this.screen.panelManager.settings.width
                    - this.screen.margin
                    - (this.screen.itemHeight - this.screen.panelManager.settings.width);
            tmp.bottom = this.screen.itemHeight * (size + 1) - this.screen.margin;
            tmp.bottom += this.screen.panelScroll;
            this.drawItemLabel(mCanvas, tmp);
            this.screen.dropIndex = size;
        }
        if (this.screen.panelEnabled) {
            // 버튼의 위치를 알아낸다. 페널과 같이 열리거나 닫힌다.
            if (this.screen.panelManager.settings.direction ==
                    PanelDirection.PANEL_DIRECTION_LEFT) {
                // The toggle button sits on the panel's right edge, so its rectangle follows
                // settings.width during the slide.
                this.screen.panelRect.left = this.screen.panelManager.settings.width;
                this.screen.panelRect.top = this.screen.panelManager.buttons.top;
                this.screen.panelRect.right = this.screen.panelManager.settings.width
                        + this.screen.panelManager.buttons.width;
                this.screen.panelRect.bottom = this.screen.panelRect.top
                        + this.screen.panelManager.buttons.height;
            }

            // The panel is showing and not opening: use the normal icon set; otherwise use the
            // alternate set. Each drawable is cached on the screen and reloaded when skinIndex
            // differs from the last skin loaded for that set (lastSkinK or lastSkinL).
            if ((this.screen.panelManager.settings.width > 0)
                    && this.screen.animation != AnimationType.ANIMATION_PANEL_OPENING) {
                if (this.screen.panelButtonIcon == null) {
                    this.screen.panelButtonIcon = this.screen.getResources()
                            .getDrawable(
                                    this.screen.panelManager.buttons.icons[this.screen.skinIndex]);
                }
                if (this.screen.skinIndex != this.screen.lastSkinK) {
                    this.screen.panelButtonIcon = null;
                    this.screen.panelButtonIcon = this.screen.getResources()
                            .getDrawable(
                                    this.screen.panelManager.buttons.icons[this.screen.skinIndex]);
                    this.screen.lastSkinK = this.screen.skinIndex;
                }
                this.screen.panelButtonIcon.setBounds(this.screen.panelRect);
                this.screen.panelButtonIcon.setAlpha(this.screen.alpha);
                this.screen.panelButtonIcon.draw(mCanvas);
            } else {
                if (this.screen.panelButtonIconAlt == null) {
                    this.screen.panelButtonIconAlt = this.screen
                            .getResources()
                            .getDrawable(
                                    this.screen.panelManager.buttons.alternateIcons[this.screen.skinIndex]);
                }
                if (this.screen.skinIndex != this.screen.lastSkinL) {
                    this.screen.panelButtonIconAlt = null;
                    this.screen.panelButtonIconAlt = this.screen
                            .getResources()
                            .getDrawable(
                                    this.screen.panelManager.buttons.alternateIcons[this.screen.skinIndex]);
                    this.screen.lastSkinL = this.screen.skinIndex;
                }
                this.screen.panelButtonIconAlt.setBounds(this.screen.panelRect);
                this.screen.panelButtonIconAlt.setAlpha(this.screen.alpha);
                this.screen.panelButtonIconAlt.draw(mCanvas);
            }

        }
    }

    /**
     * Mirror of moveToPreviousColumn, used below the last page only; maxScreen + 1 - 1 is just
     * maxScreen. The slide starts at 10 minus half a screen with speed 50, e.g. -230 reaches 20
     * after 5 frames.
     */
    private void moveToNextColumn() {
        if (this.screen.currentScreen < this.screen.maxScreen + 1 - 1) {
            this.screen.scrollX = this.screen.metrics.width / 2 * -1 + 10;
            this.screen.scrollSpeed = 50;
            this.screen.animation = AnimationType.ANIMATION_MOVING_COLUMN;
            Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                    .obtainMessage();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("_hidewidget", true);
            m.setData(mBundle);
            ((ContainerActivity) (this.screen.context)).uiHandler.sendMessage(m);
            this.requestRedraw();
        }
    }

    /**
     * Draws the bottom menu: the skin's bar drawable, then one icon and caption per configured
     * item in equal columns. The pressed item is drawn larger and tinted.
     */
    private void drawBottomMenu(Canvas mCanvas) {
        Paint p;
        RectF r;
        String label;
        // 아래메뉴의 영역을 정한다.
        r = new RectF();
        // The strip is the last marginTop pixels of the height across style.width. This height is
        // not multiplied by scale, unlike the one hitTest uses.
        r.set(0, this.screen.metrics.height
                        - this.screen.frameOptions.style.marginTop,
                this.screen.frameOptions.style.width,
                this.screen.metrics.height);

        // When the panel is open or sliding, the background under the strip is copied in again
        // before the bar is drawn.
        if (!(this.screen.animation != AnimationType.ANIMATION_PANEL_OPENING &&
                this.screen.animation != AnimationType.ANIMATION_PANEL_CLOSING
                && this.screen.panelClosed)) {
            this.drawScreenBackground(mCanvas, true, r);
        }

        p = new Paint();
        p.setARGB(this.screen.alpha, this.screen.frameOptions.style.titleHeight,
                this.screen.frameOptions.style.columns,
                this.screen.frameOptions.style.iconSize);
        this.screen.bottomMenuIcons[this.screen.skinIndex].setBounds(new Rect((int) r.left, (int) r.top,
                (int) r.right, (int) r.bottom));
        this.screen.bottomMenuIcons[this.screen.skinIndex].setAlpha(this.screen.alpha);

        // 아이콘을 드로잉해본다.
        this.screen.bottomMenuIcons[this.screen.skinIndex].draw(mCanvas);
        int size = this.screen.frameOptions.style.items.size();
        for (int i = 0; i < size; i++) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect cRect = new Rect();
            // Each icon is 28*density square, centred in its column and placed 23*density below
            // rowHeight. Example: columnWidth 80 at density 1.5 gives left = 80*i + (80 - 42) / 2
            // = 80*i + 19.
            cRect.left = this.screen.frameOptions.columnWidth * i
                    + (this.screen.frameOptions.columnWidth - (int) (28 * this.screen.density)) / 2;
            cRect.top = this.screen.frameOptions.rowHeight + (int) (23 * this.screen.density);
            cRect.right = cRect.left + (int) (28 * this.screen.density);
            cRect.bottom = cRect.top + (int) (28 * this.screen.density);
            // The pressed item (selectedIndex, set by onTouch on touch down) grows by 2 pixels on
            // every side.
            if (this.screen.frameOptions.selectedIndex == i) {
                cRect.left -= 2;
                cRect.right += 2;
                cRect.top -= 2;
                cRect.bottom += 2;
            }

            // The drawable is looked up on every frame from the resource id held in the item's
            // slot field.
            Drawable icon = this.screen.getResources().getDrawable(
                    ((BottomMenuItem) this.screen.frameOptions.style.items.get(i)).slot);
            icon.setBounds(cRect);
            if (this.screen.frameOptions.selectedIndex == i) {
                icon.setAlpha(250);
                paint.setColor(0xFFFF6666);
                paint.setTextSize(14 * this.screen.density);
            } else {
                icon.setAlpha(190);
                // Skins 1 and 4 use white captions; the others use dark grey.
                if (this.screen.skinIndex == 1 || this.screen.skinIndex == 4) {
                    paint.setColor(0xFFFFFFFF);
                } else {
                    paint.setColor(0xFF444444);
                }
                paint.setTextSize(13 * this.screen.density);
            }
            icon.draw(mCanvas);

            Rect cRect2 = new Rect();
            paint.getTextBounds(((BottomMenuItem) this.screen.frameOptions.style.items.get(i)).label, 0,
                    ((BottomMenuItem) this.screen.frameOptions.style.items.get(i)).label.length(), cRect2);
            label = ((BottomMenuItem) this.screen.frameOptions.style.items.get(i)).label;
            // The caption is centred on the icon by subtracting half of its extra width, moved 2
            // pixels left, and then offset by the item's row value horizontally and its col value
            // vertically.
            mCanvas.drawText(label, cRect.left - (cRect2.width() - cRect.width()) / 2 - 2 +
                            ((BottomMenuItem) this.screen.frameOptions.style.items.get(i)).row,
                    this.screen.frameOptions.rowHeight + (int) (20 * this.screen.density)
                            + ((BottomMenuItem) this.screen.frameOptions.style.items.get(i)).col,
                    paint);
        }
    }

    /**
     * Draws the panel item being dragged (dragIndex) at the finger at alpha 170, with the same
     * caption box and truncation as the panel rows.
     */
    private void drawDraggedItem(Canvas mCanvas) {
        // 바닥면에 있지 않아야 한다.
        Rect r = new Rect();
        int ltY;

        ltY = this.screen.lastY;
        // The finger's y is clamped so the icon stays at least 10*density above the bottom menu
        // strip.
        if (ltY > this.screen.metrics.height
                - this.screen.frameOptions.style.marginTop - (int) (10 * this.screen.density)) {
            ltY = this.screen.metrics.height
                    - this.screen.frameOptions.style.marginTop - (int) (10 * this.screen.density);
        }
        // 아이템의 위치를 결정하고 드로잉을 한다.
        r.left = this.screen.lastX - this.screen.metrics.iconSize / 2;
        r.right = r.left + this.screen.metrics.iconSize;
        r.top = ltY - this.screen.metrics.iconSize;
        r.bottom = r.top + this.screen.metrics.iconSize;
        ((AppItem2) this.screen.panelManager.settings.items.get(this.screen.dragIndex)).icon.setBounds(r);
        ((AppItem2) this.screen.panelManager.settings.items.get(this.screen.dragIndex)).icon.setAlpha(170);
        ((AppItem2) this.screen.panelManager.settings.items.get(this.screen.dragIndex)).icon.draw(mCanvas);

        // 글자와 그 배경을 그린다.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(12 * this.screen.density);
        String label = ((AppItem2) this.screen.panelManager.settings.items.get(this.screen.dragIndex)).label;
        Rect cRect = new Rect();
        paint.getTextBounds(label, 0, label.length(), cRect);
        int maxWidth = this.screen.itemHeight - this.screen.margin - (int) (12 / 2 * this.screen.density);
        int width = cRect.width();
        RectF rR = new RectF();
        rR.left = r.left - 5;
        rR.top = r.bottom - 3;
        rR.right = rR.left + r.width() + 10;
        rR.bottom = rR.top + 6 + (int) (12 * this.screen.density);
        Paint bPaint = new Paint();
        bPaint.setAntiAlias(true);
        bPaint.setColor(0xFF666666);
        bPaint.setAlpha(180);
        mCanvas.drawRoundRect(rR, 5, 5, bPaint);

        if (width > maxWidth) {
            int tmpIndex = label.length();
            while (width > maxWidth) {
                paint.getTextBounds(label.substring(0, tmpIndex), 0, tmpIndex, cRect);
                width = cRect.width();
                tmpIndex--;
            }

            label = label.substring(0, --tmpIndex) + "..";
            mCanvas.drawText(label, r.left, r.bottom + (int) (10 * this.screen.density), paint);
        } else if (width < maxWidth) {
            int sx = width / 2;
            mCanvas.drawText(label, r.centerX() - sx, r.bottom + (int) (10 * this.screen.density), paint);
        } else {
            mCanvas.drawText(label, r.left, r.bottom + (int) (10 * this.screen.density), paint);
        }
    }

    /**
     * Only sets a flag. run() clears it and paints on its next pass, so several calls before that
     * pass produce a single repaint.
     */
    public final void requestRedraw() {
        this.screen.needsRedraw = true;
    }

    /**
     * Clearing the flag makes run() leave its loop after the current pass; the thread is not
     * interrupted.
     */
    public final void setRunning(boolean run) {
        this.screen.running = run;
    }

    /** 터치스크린에 들어온 터치에 반응을 한다. 작업중이면 그 작업을 중지시키도록 한다. */
    public final boolean onTouch(MotionEvent event) {
        // Handles one touch event in stages: the full-screen app grid, animation and chooser
        // guards, the bottom menu, the bottom icon bar, the panel button, the panel body, and
        // finally widgets, icons and page swipes on the screen. The return value is true for
        // presses on controls, widgets and icons, for panel moves, and for screen releases. Most
        // other paths return false.
        int ux, uy, tmpUy, tmpIndex, defAlpha;
        float scale;

        // Handler에서도 점검을 해주어야 한다.
        synchronized (this.screen.surfaceHolder) {
            int action = event.getAction();

            // The raw coordinates are recorded first. Later branches compare them with downX/downY
            // from the press and lastX/lastY from the previous move.
            this.screen.lastTouchX = ux = (int) event.getX();
            this.screen.lastTouchY = uy = (int) event.getY();

            // 페널이 열려 있으면 페널의 조작에만 반응을 한다.
            if (this.screen.panelOpen) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // Press: find the item under the finger on the current grid page and mark it
                    // checked, so run() draws a highlight behind it.
                    this.screen.selectedPanelIcon = this.screen.panelManager.findPanelButtonAt(
                            HomeScreen.currentPage, ux, uy);
                    Log.d("nSlectedAppPanelIcon",
                            String.format("%d", this.screen.selectedPanelIcon));
                    // 상태를 바꾸고 눌렸음을 보여준다.
                    if (this.screen.selectedPanelIcon >= 0) {
                        ((AppItem2) this.screen.panelManager.settings.allItems.get(
                                this.screen.selectedPanelIcon)).checked = true;
                        this.requestRedraw();
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // 눌렀을 때 눌려진 것과 떼었을 때 떼어진 것이 일치하는가.
                    int nSelectedPos = this.screen.panelManager.findPanelButtonAt(HomeScreen.currentPage, ux,
                            uy);
                    Log.d("nSelectedPos",
                            String.format("%d", nSelectedPos));
                    if ((this.screen.selectedPanelIcon == nSelectedPos)
                            && nSelectedPos != -1) {
                        ActivityInfo info = ((AppItem2) this.screen.panelManager.settings
                                .allItems.get(nSelectedPos)).activityInfo;

                        // A null applicationInfo means the entry cannot be launched, so nothing
                        // starts.
                        if (info.applicationInfo != null) {
                            Intent i = new Intent(Intent.ACTION_MAIN, null);
                            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                            i.setComponent(new ComponentName(
                                    info.applicationInfo.packageName,
                                    info.name));
                            this.screen.store.clearSelection();
                            // While isChooserOpen is set, the screen-handling path below ignores
                            // touches.
                            ContainerActivity.isChooserOpen = true;
                            this.screen.context.startActivity(i);
                        }
                    }
                    // 대기중인 상태를 없애고 다시 그린다.
                    if (this.screen.selectedPanelIcon >= 0) {
                        ((AppItem2) this.screen.panelManager.settings.allItems
                                .get(this.screen.selectedPanelIcon)).checked = false;
                    }
                    this.screen.selectedPanelIcon = -1;
                    this.requestRedraw();
                }
                return false;
            } else {
                this.screen.updateTimes();

                // 패널이 움직이는 중이면 반응하지 않는다.
                if (this.screen.animation == AnimationType.ANIMATION_PANEL_CLOSING
                        || this.screen.animation == AnimationType.ANIMATION_PANEL_OPENING) {
                    return false;
                } else {
                    // 선행하는 작업을 취소한다.
                    if (this.screen.animation == AnimationType.ANIMATION_MOVING_COLUMN
                            || this.screen.animation == AnimationType.ANIMATION_PANEL_SPINNING_DOWN
                            || this.screen.animation == AnimationType.ANIMATION_PANEL_SPINNING_UP) {
                        this.screen.animation = AnimationType.ANIMATION_NONE;
                        this.screen.flingSpeed = 0;
                    }
                }

                // 다른 화면을 여는 중이면 새로운 이벤트들은 무시한다.
                if (ContainerActivity.isChooserOpen) {
                    return false;
                }

                // 인터페잇이의 크기를 산출한다.
                scale = this.screen.metrics.width / 480F;

                // 아래 메뉴에 대한 반응을 해본다.
                if (this.screen.bottomMenuEnabled &&
                        ux >= 0 && ux <= this.screen.metrics.width
                        && uy >= this.screen.metrics.height + this.screen.metrics.offsetY
                        - this.screen.frameOptions.style.marginTop * scale
                        && uy <= this.screen.metrics.height + this.screen.metrics.offsetY
                        && this.screen.clickedControl == ClickedControl.CLICKED_CTRL_NONE

                        || this.screen.clickedControl == ClickedControl.CLICKED_CTRL_BOTTOM_MENU) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        this.screen.clickedControl = ClickedControl.CLICKED_CTRL_BOTTOM_MENU;
                        // 버튼의 불을 켠다.
                        this.screen.frameOptions.selectedIndex = ux
                                / (this.screen.frameOptions.style.width / this.screen.frameOptions.style.items.size());
                        this.requestRedraw();

                        this.screen.downX = ux;
                        this.screen.downY = uy;
                        return true;

                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // Moves over the menu do nothing and are not consumed.
                        return false;
                    } else if (action == MotionEvent.ACTION_UP) {
                        this.screen.clickedControl = ClickedControl.CLICKED_CTRL_NONE;
                        tmpIndex = (int) (20 * this.screen.density);
                        // The item fires only if the release is within 20*density of the press on
                        // both axes, e.g. 30 pixels at density 1.5. A larger movement cancels the
                        // press.
                        if (!(ux < this.screen.downX - tmpIndex || ux > this.screen.downX + tmpIndex
                                || uy < this.screen.downY - tmpIndex || uy > this.screen.downY + tmpIndex)) {
                            // 해당하는 작업을 호출한다.
                            switch (this.screen.frameOptions.selectedIndex) {
                                case 0: // 전화부를 호출한다.
                                    Intent ie = new Intent(Intent.ACTION_VIEW, Uri
                                            .fromParts("tel", "", null));
                                    ContainerActivity.isChooserOpen = true;
                                    this.screen.context.startActivity(ie);
                                    break;
                                case 1: // 메시지 목록을 호출한다.
                                    Intent i = new Intent(Intent.ACTION_MAIN, null);
                                    i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                            | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                    i.setComponent(new ComponentName("com.android.mms",
                                            "com.android.mms.ui.ConversationList"));
                                    ContainerActivity.isChooserOpen = true;
                                    this.screen.context.startActivity(i);
                                    break;
                                case 2: // 바탕화면을 선택한다.
                                    ContainerActivity.isChooserOpen = true;
                                    ((ContainerActivity) this.screen.context).startWallpaperPicker();
                                    break;
                                case 3: // 새로운 위젯을 선택한다.
                                    ContainerActivity.isChooserOpen = true;
                                    ((ContainerActivity) this.screen.context).startSearchWidgetPicker();
                                    break;
                                case 4: // 브라우저를 연다.
                                    Intent bi = new Intent(Intent.ACTION_MAIN, null);
                                    bi.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                            | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                    bi.setComponent(new ComponentName("com.android.browser",
                                            "com.android.browser.BrowserActivity"));
                                    ContainerActivity.isChooserOpen = true;
                                    this.screen.context.startActivity(bi);
                                    break;
                                case 5: // 환경 설정이다.
                                    Intent si = new Intent(Intent.ACTION_MAIN, null);
                                    si.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                    si.setComponent(new ComponentName("cynorel.homescreenex",
                                            "cynorel.homescreenex.Option"));
                                    ContainerActivity.isChooserOpen = true;
                                    ((Activity) this.screen.context).startActivityForResult(si, 10);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The highlight is cleared after any release, whether or not an item
                        // fired.
                        this.screen.frameOptions.selectedIndex = -1;
                        this.requestRedraw();
                        return false;
                    }
                }

                // 아래쪽 아이콘들을 누르는 것을 처리한다.
                if (this.screen.bottomMenuEnabled) {
                    // 범위를 조사한다.
                    BottomIconClick mode;

                    // Hit zones for the 288-pixel icon bar drawn in run(): three 96-pixel buttons
                    // centred horizontally, with anything left or right of the bar acting as
                    // page-flip zones. The band runs from 85 pixels above the bottom down to
                    // bottomOffset above it. On a 480-wide screen the bar starts at 96, so x 150
                    // is the call button and x 250 the panel button.
                    if (uy >= this.screen.metrics.height - 85
                            && uy <= this.screen.metrics.height - this.screen.bottomOffset) {
                        if (ux < (this.screen.metrics.width - 288) / 2) {
                            mode = BottomIconClick.BOTTOM_ICON_CLICK_LEFT_FLICKING;
                        } else if (ux >= (this.screen.metrics.width - 288) / 2
                                && ux < (this.screen.metrics.width - 288) / 2 + 96) {
                            mode = BottomIconClick.BOTTOM_ICON_CLICK_CALL;
                        } else if (ux >= (this.screen.metrics.width - 288) / 2 + 96
                                && ux < (this.screen.metrics.width - 288) / 2 + 192) {
                            mode = BottomIconClick.BOTTOM_ICON_CLICK_APP_PANEL;
                        } else if (ux >= (this.screen.metrics.width - 288) / 2 + 192
                                && ux < (this.screen.metrics.width - 288) / 2 + 288) {
                            mode = BottomIconClick.BOTTOM_ICON_CLICK_INTERNET;
                        } else {
                            mode = BottomIconClick.BOTTOM_ICON_CLICK_RIGHT_FLICKING;
                        }
                    } else {
                        mode = BottomIconClick.BOTTOM_ICON_CLICK_NONE;
                    }

                    // 선택을 확인한다.
                    if (mode != BottomIconClick.BOTTOM_ICON_CLICK_NONE) {

                        // There is no return in this block, so the event also continues into the
                        // panel and screen handling below.
                        if (action == MotionEvent.ACTION_DOWN) {
                            this.screen.bottomIconPressed = mode;
                        } else if (action == MotionEvent.ACTION_UP) {
                            // 지금 누른 것과 이전에 누른 것이 같을 때만 동작을 수행한다.
                            if (this.screen.bottomIconPressed == mode) {

                                if (this.screen.bottomIconPressed == BottomIconClick.BOTTOM_ICON_CLICK_LEFT_FLICKING) {
                                    this.moveToPreviousColumn();
                                } else if (this.screen.bottomIconPressed == BottomIconClick.BOTTOM_ICON_CLICK_CALL) {
                                    // 전화부를 띄운다.
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel",
                                            "", null));
                                    ContainerActivity.isChooserOpen = true;
                                    this.screen.context.startActivity(i);

                                } else if (this.screen.bottomIconPressed == BottomIconClick.BOTTOM_ICON_CLICK_APP_PANEL) {
                                    // Opens the full-screen app grid, which run() draws on its
                                    // next frame.
                                    this.screen.panelOpen = true;
                                    ((ContainerActivity) this.screen.context).clearPressedStates();
                                    this.requestRedraw();
                                } else if (this.screen.bottomIconPressed == BottomIconClick.BOTTOM_ICON_CLICK_INTERNET) {

                                    Intent bi = new Intent(Intent.ACTION_MAIN, null);
                                    bi.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                            | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                    bi.setComponent(new ComponentName("com.android.browser",
                                            "com.android.browser.BrowserActivity"));
                                    ContainerActivity.isChooserOpen = true;
                                    this.screen.context.startActivity(bi);

                                } else if (this.screen.bottomIconPressed == BottomIconClick.BOTTOM_ICON_CLICK_RIGHT_FLICKING) {
                                    this.moveToNextColumn();
                                }
                            }
                        }
                    }
                }

                // 패널을 누를 때 알아낸다.
                tmpIndex = (int) (10 * this.screen.density);
                // The toggle button sits right of settings.width while the panel is shown, and at
                // x 0 while it is closed. Either box is enlarged by the tolerance. As above, once
                // the button is the pressed control, the rest of the gesture comes here even
                // outside the box.
                if (this.screen.panelOpen && this.screen.panelEnabled
                        && ((!this.screen.panelClosed && ux >= this.screen.panelManager.settings.width
                        && ux <= this.screen.panelManager.settings.width
                        + this.screen.panelManager.buttons.width + tmpIndex
                        && uy >= this.screen.panelManager.buttons.top - tmpIndex
                        && uy <= this.screen.panelManager.buttons.top
                        + this.screen.panelManager.buttons.height + tmpIndex
                        && this.screen.clickedControl == ClickedControl.CLICKED_CTRL_NONE
                        || this.screen.clickedControl == ClickedControl.CLICKED_CTRL_PANEL_BUTTON)
                        || (this.screen.panelClosed && ux >= 0
                        && ux <= this.screen.panelManager.buttons.width + tmpIndex
                        && uy >= this.screen.panelManager.buttons.top - tmpIndex
                        && uy <= this.screen.panelManager.buttons.top
                        + this.screen.panelManager.buttons.height + tmpIndex
                        && this.screen.clickedControl == ClickedControl.CLICKED_CTRL_NONE
                        || this.screen.clickedControl == ClickedControl.CLICKED_CTRL_PANEL_BUTTON))) {
                    // Press: claim the button, record the press position, and consume the event.
                    if (action == MotionEvent.ACTION_DOWN) {
                        this.screen.clickedControl = ClickedControl.CLICKED_CTRL_PANEL_BUTTON;
                        this.screen.setBottom();
                        this.screen.lastX = this.screen.downX = ux;
                        this.screen.lastY = this.screen.downY = uy;
                        return true;
                    } else {
                        // A release on the button toggles the panel: shown starts closing, and
                        // closed starts opening and hides the widgets. Moves and releases
                        // elsewhere only fall through to return false.
                        if (action == MotionEvent.ACTION_UP) {
                            // 버튼 위에서 떼었는가.
                            if (!this.screen.panelClosed && ux >= this.screen.panelManager.settings.width
                                    && ux <= this.screen.panelManager.settings.width
                                    + this.screen.panelManager.buttons.width + tmpIndex
                                    && uy >= this.screen.panelManager.buttons.top - tmpIndex
                                    && uy <= this.screen.panelManager.buttons.top
                                    + this.screen.panelManager.buttons.height + tmpIndex
                                    ||
                                    this.screen.panelClosed
                                            && ux >= 0
                                            && ux <= this.screen.panelManager.buttons.width + tmpIndex
                                            && uy >= this.screen.panelManager.buttons.top - tmpIndex
                                            && uy <= this.screen.panelManager.buttons.top
                                            + this.screen.panelManager.buttons.height + tmpIndex) {
                                if (!this.screen.panelClosed) {
                                    this.screen.animation = AnimationType.ANIMATION_PANEL_CLOSING;
                                } else if (this.screen.panelClosed) {
                                    this.screen.animation = AnimationType.ANIMATION_PANEL_OPENING;
                                    Message m = ((ContainerActivity) (this.screen.context))
                                            .uiHandler.obtainMessage();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean("_hidewidget", true);
                                    m.setData(mBundle);
                                    ((ContainerActivity) (this.screen.context))
                                            .uiHandler.sendMessage(m);
                                }
                            }
                            this.screen.clickedControl = ClickedControl.CLICKED_CTRL_NONE;
                        }
                        return false;
                    }
                } else if (this.screen.panelOpen &&
                        (!this.screen.panelClosed && ux >= 0
                                && ux <= this.screen.panelManager.settings.width
                                && uy >= 0 && uy <= this.screen.panelManager.settings.height
                                && this.screen.clickedControl == ClickedControl.CLICKED_CTRL_NONE
                                || this.screen.clickedControl == ClickedControl.CLICKED_CTRL_PANEL)) {
                    // Press on the panel: the item under the finger (or -1) becomes the drag
                    // candidate, and the gesture counts as a tap until the finger leaves the
                    // tolerance box.
                    if (action == MotionEvent.ACTION_DOWN) {
                        this.screen.clickedControl = ClickedControl.CLICKED_CTRL_PANEL;
                        this.screen.setBottom();
                        this.screen.lastX = this.screen.downX = ux;
                        this.screen.lastY = this.screen.downY = uy;
                        this.screen.dragIndex = this.panelIndexAt(ux, uy);
                        this.screen.tapPending = true;
                        return true;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // 처리를 하고 다시 그리도록 한다.
                        if (ux < this.screen.downX - tmpIndex || ux > this.screen.downX + tmpIndex ||
                                uy < this.screen.downY - tmpIndex || uy > this.screen.downY + tmpIndex) {
                            this.screen.tapPending = false;
                        }
                        // Inside the panel and not dragging: the list scrolls by the vertical
                        // movement since the last event, e.g. from lastY 300 to 280 the scroll
                        // drops by 20. It is clamped to 10 pixels of overscroll at the top and at
                        // the end, or held at 0 when the list fits.
                        if (ux >= 0 && ux <= this.screen.panelManager.settings.width
                                && uy >= 0 && uy <= this.screen.panelManager.settings.height
                                && !this.screen.appDragging) {

                            this.screen.panelScroll = this.screen.panelScroll
                                    - (this.screen.lastY - uy);
                            if (this.screen.panelScroll > 10) {
                                this.screen.panelScroll = 10;
                            } else if (this.screen.panelScroll < -(this.screen.panelManager.settings.items
                                    .size()
                                    * this.screen.panelManager.settings.width
                                    - this.screen.panelManager.settings.height + 10)) {
                                if (this.canScrollPanel()) {
                                    this.screen.panelScroll = -(this.screen.panelManager.settings.items
                                            .size() * this.screen.panelManager.settings.width
                                            - this.screen.panelManager.settings.height + 10);
                                } else {
                                    this.screen.panelScroll = 0;
                                }
                            }

                        } else if (!this.screen.appDragging) {
                            // The finger left the panel before any drag began: if the press was on
                            // an item, that item starts dragging out. It is marked selected so
                            // drawPanel hides it, and the scroll is raised to at least
                            // minPanelScroll plus the button height.
                            if (this.screen.dragIndex >= 0) {
                                // Drag를 시작한다.
                                this.screen.appDragging = true;
                                ((AppItem2) this.screen.panelManager.settings.items
                                        .get(this.screen.dragIndex)).selected = true;
                                if (this.minPanelScroll()
                                        + this.screen.panelManager.buttons.height > this.screen.panelScroll) {
                                    if (this.canScrollPanel()) {
                                        this.screen.panelScroll = this.minPanelScroll()
                                                + this.screen.panelManager.buttons.height;
                                    } else {
                                        this.screen.panelScroll = 0;
                                    }
                                }
                            }
                        } else if (ux >= 0
                                && ux <= this.screen.panelManager.settings.width
                                && uy >= 0 && uy <= this.screen.panelManager.settings.height
                                && this.screen.appDragging) {
                            this.screen.appDragging = false;
                            ((AppItem2) this.screen.panelManager.settings.items
                                    .get(this.screen.dragIndex)).selected = false;
                        }
                        this.screen.lastX = ux;
                        this.screen.lastY = uy;
                        // The last three move times and y positions are kept; on release the
                        // oldest pair gives the fling speed.
                        this.screen.touchTimes[0] = this.screen.touchTimes[1];
                        this.screen.touchTimes[1] = this.screen.touchTimes[2];
                        this.screen.touchTimes[2] = event.getEventTime();
                        this.screen.touchYs[0] = this.screen.touchYs[1];
                        this.screen.touchYs[1] = this.screen.touchYs[2];
                        this.screen.touchYs[2] = uy;
                        this.requestRedraw();
                        return true;
                    } else {
                        if (action == MotionEvent.ACTION_UP) {

                            // 누른 체로 있었거나 드래깅 끝인지 확인한다.
                            tmpUy = (int) (15 * this.screen.density);

                            // A release within 15*density of the press, with the tap still
                            // pending, launches the app under the finger.
                            if (!(ux < this.screen.downX - tmpUy
                                    || ux > this.screen.downX + tmpUy
                                    || uy < this.screen.downY - tmpUy
                                    || uy > this.screen.downY + tmpUy)

                                    && this.screen.tapPending) {
                                ActivityInfo tmp = this.getAppAt(ux, uy);
                                if (tmp.applicationInfo != null) {
                                    Intent i = new Intent(Intent.ACTION_MAIN, null);
                                    i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                            | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                    i.setComponent(new ComponentName(tmp.applicationInfo.packageName, tmp.name));
                                    ContainerActivity.isChooserOpen = true;
                                    this.screen.context.startActivity(i);
                                }
                                this.screen.clickedControl = ClickedControl.CLICKED_CTRL_NONE;
                                return false;
                            }
                            // 드래깅이 끝났다. 아이콘을 화면에 놓는다.
                            if (this.screen.appDragging) {
                                this.screen.store.addApp(
                                        ((AppItem2) this.screen.panelManager.settings.items
                                                .get(this.screen.dragIndex)).label,
                                        this.screen.currentScreen,
                                        ux,
                                        uy,
                                        ((AppItem2) this.screen.panelManager.settings.items
                                                .get(this.screen.dragIndex)).activityInfo,
                                        ((AppItem2) this.screen.panelManager.settings.items
                                                .get(this.screen.dragIndex)).icon);
                                // Removal has to come after addApp, which reads the label,
                                // activity info and icon from this same entry.
                                this.screen.panelManager.settings.items.remove(this.screen.dragIndex);
                                this.screen.dragIndex = -1;
                                this.screen.appDragging = false;
                                this.screen.store.placeItem(
                                        this.screen.store.findItemAt(this.screen.currentScreen, ux, uy).slotId,
                                        this.screen.currentScreen, ux, uy);
                            } else {
                                // 보정하고 스프링(!)을 체크한다.
                                if (this.screen.panelScroll > 0) {
                                    this.screen.panelScroll = 0;

                                } else if (this.screen.panelScroll < -(this.screen.panelManager.settings.items
                                        .size() * this.screen.panelManager.settings.width
                                        - this.screen.panelManager.settings.height)) {
                                    if (this.canScrollPanel()) {
                                        this.screen.panelScroll = -(this.screen.panelManager.settings.items
                                                .size()
                                                * this.screen.panelManager.settings.width
                                                - this.screen.panelManager.settings.height);
                                    } else {
                                        this.screen.panelScroll = 0;
                                    }
                                }
                                // A fling starts if the oldest of the last three moves was under
                                // 300 ms ago. Speed is the distance divided by hundredths of a
                                // second, e.g. 120 pixels over 150 ms gives 120 / 1.5 = 80 pixels
                                // for the first frame.
                                if (event.getEventTime() - this.screen.touchTimes[0] < 300) {
                                    int gap = (int) (event.getEventTime() - this.screen.touchTimes[0]);
                                    if (this.screen.touchYs[0] > uy) {
                                        this.screen.flingSpeed = (int) ((this.screen.touchYs[0] - uy) / (gap * 0.01F));
                                    } else {
                                        this.screen.flingSpeed = (int) ((uy - this.screen.touchYs[0]) / (gap * 0.01F));
                                    }
                                    if (this.screen.flingSpeed != 0) {
                                        // 내려간다와 위로 올라간다를 알아서 처리한다.
                                        if (this.screen.touchYs[0] > uy) {
                                            if (this.canScrollPanel()) {
                                                this.screen.animation = AnimationType.ANIMATION_PANEL_SPINNING_UP;
                                            } else {
                                                this.screen.flingSpeed = 0;
                                            }
                                        } else {
                                            this.screen.animation = AnimationType.ANIMATION_PANEL_SPINNING_DOWN;
                                        }
                                    }
                                }
                            }
                            // 눌려지고 있는 상태를 해제하고 다시 그린다.
                            this.screen.clickedControl = ClickedControl.CLICKED_CTRL_NONE;
                            this.requestRedraw();
                        }
                        return false;
                    }
                } else {
                    // 화면의 배경에서 이루어지는 작업들에 대하여 점검한다.
                    if (action == MotionEvent.ACTION_DOWN) {
                        WidgetSlot item;
                        boolean found = false;
                        this.screen.screenDragStarted = false;

                        // 눌린 위젯을 위에서부터 찾는다.
                        int count = ((ContainerActivity) (this.screen.context)).getWidgetCount();
                        for (int i = count - 1; i >= 0; i--) {
                            item = ((ContainerActivity) (this.screen.context)).getWidgetItem(i);
                            // x is tested relative to the current page, and widthCells and
                            // heightCells are used as pixel sizes. In widgetMode the rectangles
                            // are moved down by widgetOffsetY.
                            if (this.screen.widgetMode) {
                                if (item.x - this.screen.currentScreen * this.screen.metrics.width < ux
                                        && item.x - this.screen.currentScreen * this.screen.metrics.width + item.widthCells > ux
                                        && item.y + this.screen.widgetOffsetY < uy
                                        && item.y + this.screen.widgetOffsetY + item.heightCells > uy) {
                                    this.screen.selectedWidget = i;
                                    // The start position is kept so a drop that cannot be placed
                                    // can be put back.
                                    this.screen.widgetStartX = item.x;
                                    this.screen.widgetStartY = item.y;
                                    found = true;
                                    break;
                                }
                            } else {
                                if (item.x - this.screen.currentScreen * this.screen.metrics.width < ux
                                        && item.x - this.screen.currentScreen * this.screen.metrics.width + item.widthCells > ux
                                        && item.y < uy
                                        && item.y + item.heightCells > uy) {
                                    this.screen.selectedWidget = i;
                                    this.screen.widgetStartX = item.x;
                                    this.screen.widgetStartY = item.y;
                                    found = true;
                                    break;
                                }
                            }
                        }

                        boolean screenChanged = false;
                        AppItem tmpItem = this.screen.store.findItemAt(
                                this.screen.currentScreen, ux, uy);
                        // Priority is widget, then home-screen icon (slotId above 0), then bare
                        // background. Pressing a widget or the background also starts closing an
                        // open panel.
                        if (found) {
                            this.screen.clickedControl = ClickedControl.CLICKED_CTRL_WIDGET;
                            if (!this.screen.panelClosed) {
                                this.screen.animation = AnimationType.ANIMATION_PANEL_CLOSING;
                                this.screen.panelClosed = true;
                            }
                        } else if (tmpItem.slotId > 0) {
                            // 화면의 아이콘을 눌렀다.
                            this.screen.clickedControl = ClickedControl.CLICKED_CTRL_BACK_SCREEN_BUTTON;
                            tmpItem.pressed = true;
                            this.screen.store.removeAt(tmpItem.slotId - 1);
                            screenChanged = true;
                        } else {
                            // 배경화면을 눌렀다.
                            this.screen.clickedControl = ClickedControl.CLICKED_CTRL_BACK_SCREEN;
                            if (!this.screen.panelClosed) {
                                this.screen.animation = AnimationType.ANIMATION_PANEL_CLOSING;
                                this.screen.panelClosed = true;
                            }
                            // run() only clears wallpaperDirty.
                            this.screen.wallpaperDirty = true;
                            this.requestRedraw();
                        }
                        this.screen.setBottom();
                        this.screen.lastX = this.screen.downX = ux;
                        this.screen.lastY = this.screen.downY = uy;
                        if (screenChanged) {
                            this.requestRedraw();
                        }

                        // A press on bare background returns false; widget and icon presses return
                        // true.
                        if (this.screen.clickedControl == ClickedControl.CLICKED_CTRL_BACK_SCREEN) {
                            return false;
                        } else {
                            return true;
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // 짧은 시간 안에 옆으로 움직이면 화면 넘기기로 바꾼다.
                        if (this.screen.clickedControl != ClickedControl.CLICKED_CTRL_BACK_SCREEN &&
                                (event.getEventTime() - event.getDownTime()) < 200) {
                            if (ux > this.screen.downX - tmpIndex && ux < this.screen.downX
                                    + tmpIndex) {
                                return true;
                            }
                            this.screen.clickedControl = ClickedControl.CLICKED_CTRL_BACK_SCREEN;
                            this.screen.widgetDragging = false;
                            Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                                    .obtainMessage();
                            Bundle mBundle = new Bundle();
                            mBundle.putBoolean("_hidewidget", true);
                            mBundle.putBoolean("_showbanner", true);
                            m.setData(mBundle);
                            ((ContainerActivity) (this.screen.context)).uiHandler.sendMessage(m);
                        }

                        // 드래깅해야 될 위젯이 있는 경우
                        if (this.screen.clickedControl == ClickedControl.CLICKED_CTRL_WIDGET) {
                            int dx, dy;
                            WidgetSlot item;
                            // The widget moves by the delta since the previous event, not since
                            // the press, because lastX and lastY are updated at the end of every
                            // move.
                            dx = ux - this.screen.lastX;
                            dy = uy - this.screen.lastY;
                            item = ((ContainerActivity) (this.screen.context))
                                    .getWidgetItem(this.screen.selectedWidget);
                            // 이 위젯을 맨 위로 올리도록 한다.
                            Message m = ((ContainerActivity) (this.screen.context))
                                    .uiHandler.obtainMessage();
                            Bundle mBundle = new Bundle();
                            // The widget is raised to the top of the stack, and the real widget
                            // views and banner are hidden while it is being dragged.
                            mBundle.putBoolean("_movewidgettop", true);
                            mBundle.putInt("mSelectedWidgetPos",
                                    this.screen.selectedWidget);
                            m.setData(mBundle);
                            ((ContainerActivity) (this.screen.context))
                                    .uiHandler.sendMessage(m);
                            item.x = item.x + dx;
                            item.y = item.y + dy;


                            Message mHideReal = ((ContainerActivity) (this.screen.context)).uiHandler.obtainMessage();
                            mBundle = new Bundle();
                            mBundle.putBoolean("_hidewidget", true);
                            mBundle.putBoolean("_hidebanner", true);
                            mHideReal.setData(mBundle);
                            ((ContainerActivity) (this.screen.context)).uiHandler.
                                    sendMessage(mHideReal);
                            this.screen.widgetDragging = true;

                            // 화면 가장자리에서는 화면을 넘기는 타이머를 돌린다.
                            if (!this.screen.edgeScrolling) {
                                if (ux < 50 * scale || ux > this.screen.metrics.width - 50 * scale) {
                                    this.screen.edgeScrolling = true;
                                    this.screen.edgeTimer = new Timer();
                                    this.screen.edgeTimer.scheduleAtFixedRate(
                                            new EdgeScrollTask(this), 1100, 1100);
                                }
                            } else if (ux >= 50 * scale && ux <= this.screen.metrics.width - 50 * scale) {
                                // 에지 스크롤을 중단한다.
                                this.screen.edgeScrolling = false;
                                if (this.screen.edgeTimer != null) {
                                    this.screen.edgeTimer.cancel();
                                    this.screen.edgeTimer = null;
                                }
                            }
                            this.requestRedraw();
                        } else if (this.screen.clickedControl == ClickedControl.CLICKED_CTRL_BACK_SCREEN) {

                            // 스크린 드래깅 처리를 한다(가로)
                            if (!this.screen.screenDragStarted) {
                                if (ux > this.screen.downX) {
                                    tmpIndex = ux - this.screen.downX;
                                } else {
                                    tmpIndex = this.screen.downX - ux;
                                }
                                if (tmpIndex > 15) {
                                    this.screen.screenDragStarted = true;
                                }
                            }
                            if (this.screen.screenDragStarted) {
                                // scrollX follows the finger. Pulling the first page right or the
                                // last page left is pinned at 0.
                                this.screen.scrollX = this.screen.scrollX - (this.screen.lastX - ux);
                                if (this.screen.currentScreen == 0 && this.screen.scrollX >= 0) {
                                    this.screen.scrollX = 0;
                                } else if (this.screen.currentScreen == this.screen.maxScreen && this.screen.scrollX <= 0) {
                                    this.screen.scrollX = 0;
                                } else {
                                    if (!this.screen.scrolling) {
                                        this.screen.scrolling = true;
                                    }
                                    Message m = ((ContainerActivity) (this.screen.context))
                                            .uiHandler.obtainMessage();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean("_hidewidget", true);
                                    m.setData(mBundle);
                                    ((ContainerActivity) (this.screen.context))
                                            .uiHandler.sendMessage(m);
                                }
                            }
                        } else if (this.screen.clickedControl == ClickedControl.CLICKED_CTRL_BACK_SCREEN_BUTTON) {
                            // Java monitors are reentrant, so locking the holder this method
                            // already holds does not block.
                            synchronized (this.screen.surfaceHolder) {
                                tmpIndex = (int) (20 * this.screen.density);
                                // 충분히 움직였을 때만 아이콘을 옮긴다.
                                if (this.screen.itemMoved
                                        || ux <= this.screen.downX - tmpIndex
                                        || ux >= this.screen.downX + tmpIndex
                                        || uy <= this.screen.downY - tmpIndex
                                        || uy >= this.screen.downY + tmpIndex) {
                                    // defAlpha holds y clamped above the bottom menu, e.g. height
                                    // 800, marginTop 90 and density 1.5 allow at most 800 - 90 -
                                    // 30 = 680.
                                    defAlpha = uy;
                                    if (defAlpha > this.screen.metrics.height -
                                            this.screen.frameOptions.style.marginTop - tmpIndex) {
                                        defAlpha = this.screen.metrics.height
                                                - this.screen.frameOptions.style.marginTop - tmpIndex;

                                    }
                                    this.screen.store.dragItem(this.screen.currentScreen,
                                            this.screen.lastX, this.screen.lastY, ux, defAlpha);
                                    this.screen.itemMoved = true;
                                    this.screen.store.clearSelection();
                                    // Over the panel body, the dragged icon becomes the drop
                                    // candidate (selected plus panelDropPending) so drawPanel
                                    // previews it. Leaving the panel clears both.
                                    if (hitTest(ux, uy) == ControlKind.CTRL_KIND_PANEL) {
                                        this.screen.store.findItemAt(this.screen.currentScreen, ux, uy).selected = true;
                                        this.screen.panelDropPending = true;
                                    } else if (this.screen.panelDropPending) {
                                        // 패널 밖으로 다시 나간 경우
                                        this.screen.store.findItemAt(this.screen.currentScreen, ux, uy).selected = false;
                                        this.screen.panelDropPending = false;
                                    }
                                }
                            }
                        }
                        // Every handled move updates the last position and asks for a frame.
                        this.screen.lastX = ux;
                        this.screen.lastY = uy;
                        this.requestRedraw();
                    } else if (action == MotionEvent.ACTION_UP) {

                        // 누른 체로 있었거나 드래깅이 끝났다.
                        if (this.screen.edgeScrolling && this.screen.edgeTimer != null) {
                            this.screen.edgeTimer.cancel();
                            this.screen.edgeTimer = null;
                        }
                        this.screen.edgeScrolling = false;
                        // Widget release: widgets and banner are shown again. The widget is
                        // deleted if it was dragged onto the bottom bar, then it is snapped to the
                        // grid. It goes back to its start position if it cannot be placed, and the
                        // layout is saved only if a drag happened.
                        if (this.screen.clickedControl == ClickedControl.CLICKED_CTRL_WIDGET) {
                            this.screen.clickedControl = ClickedControl.CLICKED_CTRL_NONE;
                            Message m = ((ContainerActivity) (this.screen.context))
                                    .uiHandler.obtainMessage();
                            Bundle mBundle = new Bundle();
                            mBundle.putBoolean("_showwidget", true);
                            mBundle.putBoolean("_showbanner", true);
                            m.setData(mBundle);
                            m.obj = String.format("%d", this.screen.currentScreen);
                            ((ContainerActivity) (this.screen.context))
                                    .uiHandler.sendMessage(m);
                            WidgetSlot item;
                            item = ((ContainerActivity) (this.screen.context))
                                    .getWidgetItem(this.screen.selectedWidget);
                            // 휴지통 위에서 놓으면 위젯을 없앤다.
                            if (this.screen.widgetDragging
                                    && this.hitTest(ux, uy) == ControlKind.CTRL_KIND_BOTTOM_MENU) {
                                ((ContainerActivity) (this.screen.context)).removeWidget(this.screen.selectedWidget);
                            }
                            // 사용자가 스크린에 붙여준다.
                            item.x = this.adjustRowValue(item);
                            item.y = this.adjustColValue(item);
                            if (!this.canPlaceWidget(item, this.screen.currentScreen)) {
                                item.x = this.screen.widgetStartX;
                                item.y = this.screen.widgetStartY;
                            }

                            if (this.screen.widgetDragging) {
                                ((ContainerActivity) (this.screen.context)).saveWidgets();
                                this.screen.widgetDragging = false;
                            }

                            this.screen.selectedWidget = -1;
                            this.requestRedraw();
                        } else if (this.screen.clickedControl == ClickedControl.CLICKED_CTRL_BACK_SCREEN) {
                            // 가로 스크롤 처리를 한다.
                            if (event.getEventTime() - event.getDownTime() < 300) {
                                tmpIndex = -80;
                            } else {
                                tmpIndex = 0;
                            }
                            if (this.screen.maxScreen >= 4) {
                                tmpUy = this.screen.metrics.width / 4;
                            } else {
                                tmpUy = this.screen.metrics.width / 3;
                            }
                            // Dragged far enough left: go to the next page and re-express scrollX
                            // relative to it by adding one width, e.g. -200 becomes 280, which the
                            // slide then brings down to 0.
                            if (this.screen.scrollX < -(tmpUy + tmpIndex - this.screen.dragThreshold)) {
                                if (this.screen.currentScreen < this.screen.maxScreen) {
                                    this.screen.currentScreen++;
                                    this.screen.scrollX = this.screen.metrics.width + this.screen.scrollX;
                                }
                            } else if (this.screen.scrollX > (tmpUy + tmpIndex
                                    - this.screen.dragThreshold)) {
                                // 뒤쪽으로 이동
                                if (this.screen.currentScreen > 0) {
                                    this.screen.currentScreen--;
                                    this.screen.scrollX = this.screen.scrollX - this.screen.metrics.width;
                                }
                            }
                            // Any leftover offset animates back to 0: positive offsets with
                            // negative speed and negative offsets with positive speed, starting in
                            // the sliding phase.
                            if (this.screen.scrollX > 0) {
                                this.screen.scrollSpeed = this.screen.slideSpeed * -1;
                                this.screen.animationPhase = -1;
                                this.screen.animation = AnimationType.ANIMATION_MOVING_COLUMN;
                                Message m = ((ContainerActivity) (this.screen.context)).uiHandler
                                        .obtainMessage();
                                Bundle mBundle = new Bundle();
                                mBundle.putBoolean("_hidewidget", true);
                                m.setData(mBundle);
                                ((ContainerActivity) (this.screen.context)).uiHandler
                                        .sendMessage(m);
                            } else if (this.screen.scrollX < 0) {
                                this.screen.scrollSpeed = this.screen.slideSpeed;
                                this.screen.animationPhase = -1;
                                this.screen.animation = AnimationType.ANIMATION_MOVING_COLUMN;
                                Message m = ((ContainerActivity) (this.screen.context))
                                        .uiHandler.obtainMessage();
                                Bundle mBundle = new Bundle();
                                mBundle.putBoolean("_hidewidget", true);
                                m.setData(mBundle);
                                ((ContainerActivity) (this.screen.context))
                                        .uiHandler.sendMessage(m);
                            }

                            // Without an animation the offset is already zero or is reset to zero
                            // here.
                            if (this.screen.animation != AnimationType.ANIMATION_MOVING_COLUMN) {
                                this.screen.scrollX = 0;
                            }
                            this.screen.scrolling = false;
                        } else if (this.screen.clickedControl == ClickedControl.CLICKED_CTRL_BACK_SCREEN_BUTTON) {
                            tmpIndex = (int) (20 * this.screen.density);
                            // Tap on an icon: with no drag, and the release within 20*density of
                            // both the press and the last position, its activity is launched.
                            if (!this.screen.itemMoved
                                    && ux >= this.screen.downX - tmpIndex
                                    && ux <= this.screen.downX + tmpIndex
                                    && uy >= this.screen.downY - tmpIndex
                                    && uy <= this.screen.downY + tmpIndex
                                    && ux >= this.screen.lastX - tmpIndex
                                    && ux <= this.screen.lastX + tmpIndex
                                    && uy >= this.screen.lastY - tmpIndex
                                    && uy <= this.screen.lastY + tmpIndex) {
                                ActivityInfo info = this.screen.store.findItemAt(
                                        this.screen.currentScreen, ux, uy).activityInfo;
                                if (info.applicationInfo != null) {
                                    Intent i = new Intent(
                                            Intent.ACTION_MAIN,
                                            null);

                                    i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                            | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                    i.setComponent(
                                            new ComponentName(info.applicationInfo.packageName, info.name));
                                    this.screen.store.clearSelection();
                                    ContainerActivity.isChooserOpen = true;
                                    this.screen.context.startActivity(i);
                                }
                                this.screen.clickedControl = ClickedControl.CLICKED_CTRL_NONE;
                                return false;
                            }
                            // Icon dropped over the panel: a panel entry with the icon's label,
                            // activity and drawable is inserted at dropIndex, then the icon is
                            // removed from the home screen. If removeItemAt reports nothing
                            // removed, the store's last item is removed instead, and the store is
                            // saved.
                            if (this.screen.panelDropPending) {
                                this.screen.panelDropPending = false;
                                if (hitTest(ux, uy) == ControlKind.CTRL_KIND_PANEL && this.screen.dropIndex >= 0) {
                                    // 체크한 색인의 바로 앞에 넣는다.
                                    String label = this.screen.store.findItemAt(
                                            this.screen.currentScreen, ux, uy).label;
                                    int index = this.screen.dropIndex;
                                    ActivityInfo info = this.screen.store.findSelected().activityInfo;
                                    Drawable icon = this.screen.store.findSelected().icon;
                                    AppItem2 newItem = new AppItem2(this.screen.panelManager);
                                    newItem.label = label;
                                    newItem.activityInfo = info;
                                    newItem.icon = icon;
                                    this.screen.panelManager.settings.items.add(index, newItem);
                                    if (!this.screen.store.removeItemAt(this.screen.currentScreen, ux, uy)) {
                                        int count = this.screen.store.items.size();
                                        if (count > 0) {
                                            this.screen.store.items.remove(count - 1);
                                        }
                                    }
                                    this.screen.dropIndex = -1;
                                    this.screen.store.save();
                                }
                            } else if (this.screen.downX != ux || this.screen.downY != uy) {
                                defAlpha = uy;
                                if (defAlpha > this.screen.metrics.height - this.screen.frameOptions.style.marginTop - (int) (10 * this.screen.density)) {
                                    defAlpha = this.screen.metrics.height
                                            - this.screen.frameOptions.style.marginTop - (int) (10 * this.screen.density);
                                }
                                this.screen.store.placeItem(this.screen.store.findItemAt(this.screen.currentScreen,
                                        ux, defAlpha).slotId, this.screen.currentScreen, ux, uy);
                            }
                        }
                        // Every screen release clears the selection, the moved flag and the
                        // pressed control, then asks for a frame.
                        this.screen.store.clearSelection();
                        this.screen.itemMoved = false;

                        this.screen.clickedControl = ClickedControl.CLICKED_CTRL_NONE;
                        this.requestRedraw();
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /** 일을 처리하는 스레드 */
    @Override
    public final void run() {
        // Frame loop: paints only when a redraw was requested, an animation is running or the
        // activity is restoring its wallpaper, then sleeps frameDelay milliseconds in every case.
        while (this.screen.running) {
            Canvas mCanvas = null;

            try {
                // 애니메이션을 처리할까, Redraw가 필요할까.
                if (this.screen.needsRedraw ||
                        this.screen.animation != AnimationType.ANIMATION_NONE ||
                        ((ContainerActivity) this.screen.context).isRestoring) {
                    // The flag is cleared before drawing, so a request that arrives during this
                    // frame causes another frame.
                    screen.needsRedraw = false;
                    // 화면에 그려야 될 것을 그린다.
                    synchronized (this.screen.surfaceHolder) {
                        // lockCanvas(null) locks the whole surface; the finally block posts it.
                        mCanvas = this.screen.surfaceHolder.lockCanvas(null);

                        if (this.screen.needsReload) {
                            this.screen.reloadItems();
                        }


                        // 앱 패널이 열려 있으면 그것을 그린다.
                        if (this.screen.panelOpen) {
                            Rect bRect = new Rect(0, 0, this.screen.metrics.width, this.screen.metrics.height);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setColor(Color.rgb(0, 0, 0));
                            mCanvas.drawRect(bRect, paint);

                            Rect cRect;
                            int count = this.screen.panelManager.settings.items.size();
                            // Page count is items / (columns * rows) + 1, e.g. 20 items in a 4x4
                            // grid give 2 pages, and so do 16.
                            this.screen.panelPageCount = count
                                    / (this.screen.panelManager.settings.columns
                                    * this.screen.panelManager.settings.rows) + 1; // 올림함
                            // Cell size splits the width by columns and the height minus 50 by
                            // rows. Icons start 55 pixels down, below the page dots.
                            int cw = this.screen.metrics.width
                                    / this.screen.panelManager.settings.columns;
                            int ch = (this.screen.metrics.height - 50)
                                    / this.screen.panelManager.settings.rows;
                            // st is the left inset that centres an icon in its cell.
                            int st = (cw - this.screen.metrics.iconSize) / 2;
                            // Starts at the first item of the current page.
                            for (int i = HomeScreen.currentPage
                                    * (this.screen.panelManager.settings.columns
                                    * this.screen.panelManager.settings.rows); i < count; i++) {
                                // The column is i % columns, which works because each page starts
                                // on a multiple of columns. The row is the index within the page
                                // divided by columns.
                                int x = (i) % this.screen.panelManager.settings.columns;
                                int y = (i - HomeScreen.currentPage
                                        * (this.screen.panelManager.settings.columns
                                        * this.screen.panelManager.settings.rows))
                                        / this.screen.panelManager.settings.columns;
                                cRect = new Rect(x * cw + st, y * ch + 5 + 50, x
                                        * cw + st + this.screen.metrics.iconSize, y * ch + 5
                                        + this.screen.metrics.iconSize + 50);

                                // 클릭해서 눌린 아이콘에 대한 배경을 그려준다.
                                if (((AppItem2) this.screen.panelManager.settings.allItems.get(i)).checked) {
                                    RectF bound = new RectF();
                                    int t = (int) (7 * this.screen.density);

                                    bound.left = cRect.left - t;
                                    bound.right = cRect.right + t;
                                    bound.top = cRect.top - t;
                                    bound.bottom = cRect.bottom + t;
                                    Paint bpaint = new Paint();
                                    bpaint.setAntiAlias(true);
                                    bpaint.setColor(0xFFEE9999);
                                    mCanvas.drawRoundRect(bound, t, t, bpaint);
                                }

                                ((AppItem2) this.screen.panelManager.settings.allItems.get(i)).icon.setBounds(cRect);
                                ((AppItem2) this.screen.panelManager.settings.allItems.get(i)).icon.setAlpha(255);
                                ((AppItem2) this.screen.panelManager.settings.allItems.get(i)).icon.draw(mCanvas);

                                if (cRect.width() > 0) {
                                    paint = new Paint();
                                    paint.setAntiAlias(true);
                                    paint.setColor(0xFFFFFFFF);
                                    paint.setTextSize(12 * this.screen.density);
                                    String label = ((AppItem2) this.screen.panelManager.settings
                                            .allItems.get(i)).label;
                                    Rect cRect2 = new Rect();
                                    paint.getTextBounds(label, 0, label.length(), cRect2);
                                    // Caption budget: cell width minus the icon inset minus
                                    // 6*density.
                                    int maxWidth = cw - st
                                            - (int) (12 / 2 * this.screen.density);
                                    int width = cRect2.width();

                                    RectF r = new RectF();
                                    r.left = cRect.left - 5;
                                    r.top = cRect.bottom - 3;
                                    r.right = r.left + cRect.width() + 10;
                                    r.bottom = r.top + 6 + (int) (12 * this.screen.density);
                                    Paint bPaint = new Paint();
                                    bPaint.setAntiAlias(true);
                                    bPaint.setColor(0xFF666666);
                                    bPaint.setAlpha(180);
                                    mCanvas.drawRoundRect(r, 5, 5, bPaint);

                                    if (width > maxWidth) {
                                        int tmpIndex = label.length();
                                        while (width > maxWidth) {
                                            paint.getTextBounds(
                                                    label.substring(0, tmpIndex),
                                                    0, tmpIndex, cRect2);
                                            width = cRect2.width();
                                            tmpIndex--;
                                        }
                                        label = label.substring(0, --tmpIndex)
                                                + "..";
                                        mCanvas.drawText(label, cRect.left,
                                                cRect.bottom
                                                        + (int) (10 * this.screen.density),
                                                paint);
                                    } else if (width < maxWidth) {
                                        int sx = width / 2;
                                        mCanvas.drawText(label, cRect.centerX()
                                                        - sx,
                                                cRect.bottom
                                                        + (int) (10 * this.screen.density),
                                                paint);
                                    } else {
                                        mCanvas.drawText(label, cRect.left,
                                                cRect.bottom
                                                        + (int) (10 * this.screen.density),
                                                paint);
                                    }
                                }
                            }

                            // 패널의 페이지 위치를 표시한다.
                            this.drawPanelPageDots(mCanvas);
                        } else { // 바탕 화면이 있는데 그 위에 그려지는 것들을 그린다.
                            // backBitmap is RGB_565 at twice the screen width, 2 bytes per pixel,
                            // so a 960x800 bitmap takes about 1.5 MB. It and its canvas are
                            // created once, then filled from the wallpaper.
                            if (this.screen.backCanvas == null) {
                                if (this.screen.backBitmap == null) {
                                    this.screen.backBitmap = Bitmap.createBitmap(this.screen.metrics.width * 2,
                                            this.screen.metrics.height, Bitmap.Config.RGB_565);
                                }
                                this.screen.backCanvas = new Canvas(this.screen.backBitmap);
                                // On restore, the previous wallpaper bitmap is recycled, the
                                // system wallpaper is fetched again and drawn across both halves,
                                // and the flag is cleared so this happens once.
                                if (((ContainerActivity) (this.screen.context)).isRestoring) {
                                    ((ContainerActivity) (this.screen.context)).isRestoring = false;
                                    if (this.screen.wallpaper != null) {
                                        ((BitmapDrawable) this.screen.wallpaper).getBitmap().recycle();
                                    }
                                    this.screen.wallpaper = this.screen.context.getWallpaper();
                                    if (this.screen.wallpaper != null) {
                                        this.screen.wallpaper.setBounds(new Rect(0, 0,
                                                this.screen.metrics.width * 2, this.screen.metrics.height));
                                        this.screen.wallpaper.draw(this.screen.backCanvas);
                                    }
                                } else {
                                    // Otherwise the new canvas is filled through
                                    // drawScreenBackground with full = false.
                                    this.drawScreenBackground(this.screen.backCanvas, false, null);
                                }
                            } else {
                                // A restore requested after the canvas already exists redraws the
                                // wallpaper into it.
                                if (((ContainerActivity) (this.screen.context)).isRestoring) {
                                    ((ContainerActivity) (this.screen.context)).isRestoring = false;
                                    if (this.screen.wallpaper != null) {
                                        ((BitmapDrawable) this.screen.wallpaper).getBitmap().recycle();
                                    }
                                    this.screen.wallpaper = this.screen.context.getWallpaper();
                                    if (this.screen.wallpaper != null) {
                                        this.screen.wallpaper.setBounds(new Rect(0, 0,
                                                this.screen.metrics.width * 2, this.screen.metrics.height));
                                        this.screen.wallpaper.draw(this.screen.backCanvas);
                                    }
                                }
                            }
                            if (this.screen.wallpaperDirty) {
                                this.screen.wallpaperDirty = false;
                            }
                            // Copies the current background window to the surface. This call also
                            // advances page slides and posts the widget offset.
                            this.drawScreenBackground(mCanvas, true, null);

                            if (this.screen.panelOpen) {
                                this.drawPanel(mCanvas);
                            }

                            // 아래 메뉴를 그린다. 위젯을 끌 때에는 그리지 않는다.
                            if (this.screen.bottomMenuEnabled && !this.screen.widgetDragging) {
                                this.drawBottomMenu(mCanvas);
                            }
                            // 드래깅중인 아이템을 그린다.
                            if (this.screen.appDragging) {
                                this.drawDraggedItem(mCanvas);
                            }

                            // 패널을 쓰도록 한다면 이렇게 그려준다.
                            if (this.screen.panelEnabled) {
                                this.drawPageIndicator(mCanvas);
                            }

                            // 아래쪽 버튼을 그려준다. 드래깅할 때에는 보이지 않는다.
                            if (this.screen.showBottomIcon && !this.screen.widgetDragging) {
                                if (this.screen.bottomIcon == null) {
                                    this.screen.bottomIcon = this.screen.context
                                            .getResources().getDrawable(
                                                    R.drawable.bottomicon);
                                }
                                // The bar is 288 by 75 pixels, centred, with its bottom 10 +
                                // bottomOffset pixels above the screen bottom. onTouch's
                                // bottom-icon zones use the same 288 and 85 figures.
                                Rect tmp = new Rect((this.screen.metrics.width - 288) / 2,
                                        this.screen.metrics.height - 85 - this.screen.bottomOffset,
                                        (this.screen.metrics.width - 288) / 2 + 288,
                                        this.screen.metrics.height - 10 - this.screen.bottomOffset);
                                this.screen.bottomIcon.setBounds(tmp);
                                this.screen.bottomIcon.draw(mCanvas);
                                // 그 아래 화면 위치 점도 같이 그려준다.
                                this.drawScreenDots(mCanvas);
                            }
                        } // 패널 여부
                    }// synchronized
                }

                // The sleep is inside the try, so a painted frame is posted only after frameDelay
                // has passed. An interrupt is printed and the loop continues.
                sleep(this.screen.frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The finally block pairs each non-null canvas from lockCanvas with
                // unlockCanvasAndPost, even if drawing throws.
                if (mCanvas != null) {
                    // 이거 없으면 화면에서는 아무 것도 표시가 안될 것이다.
                    this.screen.surfaceHolder.unlockCanvasAndPost(mCanvas);
                }
            }
        }
        // Thread.run only calls a Runnable handed to the constructor; none is passed here, so this
        // call does nothing.
        super.run();
    }
}
