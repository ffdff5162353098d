/*
 * Flattens the filter popup's current picture and frame layers into one bitmap and opens
 * EditTextPopup on it. The widget's FrameConfig decides which frame drawable goes beneath and
 * which above the picture, and whether each layer is drawn as a mirrored bitmap. The result
 * travels to the next screen through the BitmapHolder singleton, not through the intent.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

final class ExportAndEditClickListener implements View.OnClickListener {

    final FillterPopup popup;

    ExportAndEditClickListener(FillterPopup fillterpopup) {
        super();
        this.popup = fillterpopup;
    }

    @Override
    public final void onClick(View view) {
        // Without a picture drawable the click does nothing, since the output size comes from it.
        if(this.popup.pictureDrawable != null) {
            // The canvas takes the picture drawable's bounds, so frame layers drawn outside those
            // bounds are clipped.
            Bitmap bitmap = Bitmap.createBitmap(((int)this.popup.pictureDrawable.getBounds().width()), ((int)this.popup.pictureDrawable.getBounds().height()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A widgetId of -1 means a frame is being edited, so the shared EditFrameActivity
            // context supplies the config; otherwise the stored options for that widget are
            // loaded.
            FrameConfig config = this.popup.widgetId == -1 ? EditFrameActivity.frameContext.config : this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.widgetId, -1);

            // Decide which frame layer (1 = back, 3 = over) is drawn below and which above the picture (2)
            int topLayer;
            int bottomLayer;
            if(config.widgetType == 2 && (config.position == 9 || config.position == 10 || config.position == 11)) {
                topLayer = 3;
                bottomLayer = 1;
            }
            else if(config.widgetType == 2 && config.position >= 15) {
                topLayer = 3;
                bottomLayer = 1;
            }
            else {
                topLayer = 1;
                bottomLayer = 3;
            }

            // Example: widgetType 6 at position 10 matches the second branch and gets bottom 1,
            // top 3, while widgetType 6 at position 7 keeps the default.
            if(config.widgetType == 6 && config.position >= 0 && config.position <= 5) {
                topLayer = 3;
                bottomLayer = 1;
            }
            else if(config.widgetType == 6 && config.position >= 9 && config.position <= 11) {
                topLayer = 3;
                bottomLayer = 1;
            }
            else if(config.widgetType == 6 && config.position >= 18 && config.position <= 20) {
                topLayer = 3;
                bottomLayer = 1;
            }

            if(config.widgetType == 1 && config.position >= 0 && config.position <= 17) {
                topLayer = 3;
                bottomLayer = 1;
            }

            if(config.widgetType == 10 && config.position >= 0 && config.position <= 17) {
                topLayer = 3;
                bottomLayer = 1;
            }

            if(config.widgetType == 0 && config.position >= 6 && config.position <= 14) {
                topLayer = 3;
                bottomLayer = 1;
            }
            else if(config.widgetType == 0 && config.position >= 24 && config.position <= 26) {
                topLayer = 3;
                bottomLayer = 1;
            }

            if(config.widgetType == 9 && config.position >= 6 && config.position <= 14) {
                topLayer = 3;
                bottomLayer = 1;
            }
            else if(config.widgetType == 9 && config.position >= 24 && config.position <= 26) {
                topLayer = 3;
                bottomLayer = 1;
            }

            if(config.widgetType == 11 && config.position >= 6 && config.position <= 14) {
                topLayer = 3;
                bottomLayer = 1;
            }
            else if(config.widgetType == 11 && config.position >= 24 && config.position <= 26) {
                topLayer = 3;
                bottomLayer = 1;
            }

            if(config.widgetType == 8 && config.position >= 0 && config.position <= 8) {
                topLayer = 3;
                bottomLayer = 1;
            }

            // Any position of 998 or above puts the over drawable on top regardless of widgetType.
            if(config.position >= 998) {
                topLayer = 3;
                bottomLayer = 1;
            }

            new PhotoFrameRenderer();
            // Three passes draw, in order, the bottom layer, the picture (layer 2), then the top
            // layer, so later passes paint over earlier ones.
            for(int pass = 0; pass < 3; ++pass) {
                int layer = 0;
                if(pass == 0) {
                    layer = bottomLayer;
                }
                else if(pass == 1) {
                    layer = 2;
                }
                else if(pass == 2) {
                    layer = topLayer;
                }

                switch(layer) {
                    case 1: {
                        if(this.popup.frameBackDrawable != null) {
                            // In muted mode each layer is drawn as a bitmap from
                            // createMirroredBitmap, sized to pictureBitmap and placed at the
                            // origin, so pictureBitmap must be set; otherwise the drawable draws
                            // with its own bounds.
                            if(config.muted) {
                                canvas.drawBitmap(PhotoFrameRenderer.createMirroredBitmap(this.popup.frameBackDrawable, this.popup.pictureBitmap.getWidth(), this.popup.pictureBitmap.getHeight()), 0f, 0f, null);
                            }
                            else {
                                this.popup.frameBackDrawable.draw(canvas);
                            }
                        }

                        break;
                    }
                    case 2: {
                        if(this.popup.pictureDrawable != null) {
                            if(config.muted) {
                                canvas.drawBitmap(PhotoFrameRenderer.createMirroredBitmap(this.popup.pictureDrawable, this.popup.pictureBitmap.getWidth(), this.popup.pictureBitmap.getHeight()), 0f, 0f, null);
                            }
                            else {
                                this.popup.pictureDrawable.draw(canvas);
                            }
                        }

                        break;
                    }
                    case 3: {
                        if(this.popup.frameOverDrawable != null) {
                            if(config.muted) {
                                canvas.drawBitmap(PhotoFrameRenderer.createMirroredBitmap(this.popup.frameOverDrawable, this.popup.pictureBitmap.getWidth(), this.popup.pictureBitmap.getHeight()), 0f, 0f, null);
                            }
                            else {
                                this.popup.frameOverDrawable.draw(canvas);
                            }
                        }

                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // The widget id is added as "index" only for a stored widget; a frame being edited
            // sends no index.
            BitmapHolder.getInstance().setBitmap(bitmap);
            Intent intent = new Intent(this.popup, EditTextPopup.class);
            if(this.popup.widgetId != -1) {
                intent.putExtra("index", this.popup.widgetId);
            }

            this.popup.startActivity(intent);
            return;
        }
    }
}
