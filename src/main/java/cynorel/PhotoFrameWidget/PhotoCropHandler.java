/*
 * Turns a message into a crop request for the image chosen in the owning PickupImagePopup, then
 * starts the crop activity for it. handleMessage loads the frame options and picks a pair of crop
 * values from a long chain keyed on widgetType and position, reading item sizes from
 * CustomFrameDatabase for custom-frame positions. It scales those values by options.alpha and, for
 * widget types 2, 6 and 8, by an extra factor. It then names a new target file, puts that file's
 * Uri on the intent as the crop output, and fills the file from the selected image by a bitmap
 * re-encode or a channel copy. All state lives on the popup: the handler reads its index, Uri and
 * flags, writes back targetFile and outputUri, and ends the popup with a toast on any exception.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

/**********************************************************************
 * PhotoCropHandler 클래스
 * 
 * [ 처리과정 ]
 * - 프레임 인덱스에 해당하는 위젯 옵션을 가져온다.
 * 그 후 위젯 종류와 위치에 따라 크롭 사이즈를 달리하는 작업을 한다
 * 그리고 크롭 이미지 얻기 위해 필요한 Uri, 이미지를 자를 사이즈를 설정해서 
 * 크롭 액티비티를 시작한다. 
 * - 선택한 이미지는 비트맵으로 다시 저장하거나 그대로 복사한다
 *
 **********************************************************************/
final class PhotoCropHandler extends Handler {
    /**
     * The popup this handler serves. Every step reads its fields (frameIndex, selectedUri, small,
     * selectImagePosition, util), and the handler writes targetFile and outputUri back to it.
     * Those two fields therefore hold whatever this handler last assigned, even when a later step
     * fails.
     */
    final PickupImagePopup popup;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object. handleMessage, with its database and file work, therefore runs on that thread, and
     * creating the handler on a thread without a Looper throws.
     */
    PhotoCropHandler( PickupImagePopup pickupImagePopup ) {
        super();
        popup = pickupImagePopup;
    }

    /**
     * msg is never examined: every message delivered here starts one full crop request. The steps
     * run in a fixed order: options, crop values, intent extras, target file, copy of the source
     * image, then the launch. A failure at any step skips the rest and lands in the catch, so the
     * crop activity is only started after the target file has been written.
     */
    @Override
    public final void handleMessage( Message msg ) {
        try {
            // Assigned by exactly one of the two branches below. If the chosen source yields null,
            // the first read of options.widgetType throws NullPointerException and the catch
            // closes the popup.
            FrameConfig options = null;

            //프레임 인덱스가 -1이면 편집 화면의 기본 옵션을 사용
            if ( popup.frameIndex == -1 ) {
                // A frameIndex of -1 takes the options from the static frameContext rather than
                // from stored widget options. If frameContext is null, this read throws and the
                // catch ends the popup.
                options = EditFrameActivity.frameContext.config;
            } else {
                // Stored options for this frame index, read through the popup's util with the
                // application context; the third argument is passed as -1.
                options = popup.util.loadWidgetOptions(
                        popup.getApplicationContext(),
                        popup.frameIndex,
                        -1 );
            }

            //-------------------------------------
            //카메라의 크롭 사이즈를 정한다.
            //-------------------------------------
            Intent intent = new Intent( "com.android.camera.action.CROP" );
            intent.setDataAndType( popup.selectedUri, "image/*" );

            // Fallback crop values, kept whenever no branch of the chain below matches. Examples
            // are an unlisted widgetType, a position between 27 and 997, or widgetType 1 with
            // position 20. For widgetType 6 and 8 these fallbacks are still multiplied by 1.5
            // further down, so widgetType 8 with position 12 ends with 315 and 270.
            int lrmargin = 210;
            int updwnmargin = 180;
            
            // The chain is tested top to bottom and the first match wins. Positions come in blocks
            // of three (0–2, 3–5, up to 24–26) that share one base size. Each result is the base
            // times options.alpha, truncated toward zero by the int cast.
            if ( options.widgetType == 2
                    && options.position >= 0
                    && options.position <= 2 ) {
                
                //작은 사이즈 위젯의 경우 이미지 사이즈를 변경
                if ( popup.small ) {
                    // popup.small is read only in this block; no other widgetType or position
                    // consults it. With alpha 1.0 a small widget gets 129 and 109 and a regular
                    // one 265 and 195, and both are multiplied by 1.5 later. The small case ends
                    // at 193 and 163 (193.5 and 163.5 truncated).
                    lrmargin = (int)( 129 * options.alpha );
                    updwnmargin = (int)( 109 * options.alpha );
                } else {
                    lrmargin = (int)( 265 * options.alpha );
                    updwnmargin = (int)( 195 * options.alpha );
                }

            } else if ( options.widgetType == 2
                    && options.position >= 3
                    && options.position <= 5 ) {
                
                // Example with alpha 0.8: 410 × 0.8 = 328 and 256 × 0.8 = 204.8, which truncates
                // to 204. The later 1.5 factor for positions 0–5 then gives 492 and 306.
                lrmargin = (int)( 410 * options.alpha );
                updwnmargin = (int)( 256 * options.alpha );

            } else if ( options.widgetType == 2
                    && options.position >= 6
                    && options.position <= 8 ) {
                
                // From position 6 on, widgetType 2 values get the 1.2 factor below instead of 1.5.
                // With alpha 1.0 this block ends at 390 × 1.2 = 468 and 250 × 1.2 = 300.
                lrmargin = (int)( 390 * options.alpha );
                updwnmargin = (int)( 250 * options.alpha );
                
            } else if ( options.widgetType == 2
                    && options.position >= 9
                    && options.position <= 11 ) {
                
                lrmargin = (int)( 315 * options.alpha );
                updwnmargin = (int)( 200 * options.alpha );

            } else if ( options.widgetType == 2
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 320 * options.alpha );
                updwnmargin = (int)( 200 * options.alpha );

            } else if ( options.widgetType == 2
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 394 * options.alpha );
                updwnmargin = (int)( 254 * options.alpha );
            } else if ( options.widgetType == 2
                    && options.position >= 18
                    && options.position <= 20 ) {
                
                lrmargin = (int)( 305 * options.alpha );
                updwnmargin = (int)( 188 * options.alpha );
            } else if ( options.widgetType == 2
                    && options.position >= 21
                    && options.position <= 23 ) {
                
                lrmargin = (int)( 323 * options.alpha );
                updwnmargin = (int)( 223 * options.alpha );
            } else if ( options.widgetType == 2
                    && options.position >= 24
                    && options.position <= 26 ) {
                
                lrmargin = (int)( 306 * options.alpha );
                updwnmargin = (int)( 194 * options.alpha );
            } else if ( options.widgetType == 2
                    && options.position >= 999 ) {
                
                // Covers every widgetType 2 position of 999 or more. The device check on
                // popup.util changes only the second value here (301 or 267 times alpha), and both
                // values then get the 1.2 factor.
                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 481 * options.alpha );
                    updwnmargin = (int)( 301 * options.alpha );
                } else {
                    lrmargin = (int)( 481 * options.alpha );
                    updwnmargin = (int)( 267 * options.alpha ); 
                }
            } else if ( options.widgetType == 2
                    && options.position == 998 ) {
                // Position 998 takes its size from a custom frame instead of a table. The 300 ×
                // 300 default stays in effect when the frame has no items.
                float width = 300;
                float height = 300;
                Context context = popup.getApplicationContext();
                // The database is opened only for the single loadFrame call, which looks up
                // options.folderPath and widgetType. It is closed before parsing, so parseItems
                // works on the already loaded CustomFrame. If loadFrame returns null, parseItems
                // throws and the catch ends the popup.
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
    
                ArrayList<FrameItem> elist = obj.parseItems();
                if ( elist.size() > 0 ) {
                    // selectImagePosition picks which frame item to size for, and any value
                    // outside 0 to size-1 falls back to item 0. For example, with three items and
                    // selectImagePosition 5, the width and height of item 0 are used.
                    if ( popup.selectImagePosition >= 0
                            && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                // The float size is truncated once here after the alpha product. For widgetType 2
                // the result then gets the 1.2 factor, because 998 lies outside positions 0–5.
                // With no items and alpha 0.5: 300 × 0.5 = 150, then 150 × 1.2 = 180 for both
                // values.
                lrmargin = (int)( width * options.alpha );
                updwnmargin = (int)( height * options.alpha );
                
            }
            else if ( options.widgetType == 1
                    && options.position >= 0
                    && options.position <= 2 ) {
                
                // widgetType 1 has table blocks only up to position 17, so positions 18 to 26 keep
                // the 210 × 180 fallback. No later factor applies to widgetType 1, so alpha alone
                // scales these values: alpha 1.0 gives 220 × 220.
                lrmargin = (int)( 220 * options.alpha );
                updwnmargin = (int)( 220 * options.alpha );

            } else if ( options.widgetType == 1
                    && options.position >= 3
                    && options.position <= 5 ) {
                
                lrmargin = (int)( 285 * options.alpha );
                updwnmargin = (int)( 258 * options.alpha );

            } else if ( options.widgetType == 1
                    && options.position >= 6
                    && options.position <= 8 ) {
                
                lrmargin = (int)( 327 * options.alpha );
                updwnmargin = (int)( 327 * options.alpha );
                
            } else if ( options.widgetType == 1
                    && options.position >= 9
                    && options.position <= 11 ) {
                
                lrmargin = (int)( 296 * options.alpha );
                updwnmargin = (int)( 250 * options.alpha );

            } else if ( options.widgetType == 1
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 330 * options.alpha );
                updwnmargin = (int)( 310 * options.alpha );

            } else if ( options.widgetType == 1
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 240 * options.alpha );
                updwnmargin = (int)( 245 * options.alpha );
            
            } else if ( options.widgetType == 1
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 330 * options.alpha );
                updwnmargin = (int)( 310 * options.alpha );

            } else if ( options.widgetType == 1
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 240 * options.alpha );
                updwnmargin = (int)( 245 * options.alpha );
            
            } else if ( options.widgetType == 1
                    && options.position >= 999 ) {
                
                // Any widgetType 1 position of 999 or more; here the device check changes both
                // values.
                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 481 * options.alpha );
                    updwnmargin = (int)( 450 * options.alpha );
                } else {
                    lrmargin = (int)( 480 * options.alpha );
                    updwnmargin = (int)( 400 * options.alpha );
                }
            } else if ( options.widgetType == 1 && options.position == 998 ) {
                // Same custom-frame lookup as for widgetType 2, but the result is used after the
                // alpha scaling alone, with no later factor.
                float width = 300;
                float height = 300;
                Context context = popup.getApplicationContext();
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
                
                ArrayList<FrameItem> elist = obj.parseItems();
                if ( elist.size() > 0 ) {
                    if ( popup.selectImagePosition >= 0
                            && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                lrmargin = (int)( width * options.alpha );
                updwnmargin = (int)( height * options.alpha );
            }

            else if ( options.widgetType == 0
                    && options.position >= 0
                    && options.position <= 2 ) {
                
                // In every table block of widgetType 0 the second value exceeds the first, for
                // example 313 and 450 here with alpha 1.0. No later factor applies.
                lrmargin = (int)( 313 * options.alpha );
                updwnmargin = (int)( 450 * options.alpha );

            } else if ( options.widgetType == 0
                    && options.position >= 3
                    && options.position <= 5 ) {
                
                lrmargin = (int)( 296 * options.alpha );
                updwnmargin = (int)( 440 * options.alpha );

            } else if ( options.widgetType == 0
                    && options.position >= 6
                    && options.position <= 8 ) {
                
                lrmargin = (int)( 309 * options.alpha );
                updwnmargin = (int)( 398 * options.alpha );
                
            } else if ( options.widgetType == 0
                    && options.position >= 9
                    && options.position <= 11 ) {
                
                lrmargin = (int)( 348 * options.alpha );
                updwnmargin = (int)( 504 * options.alpha );

            } else if ( options.widgetType == 0
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 348 * options.alpha );
                updwnmargin = (int)( 450 * options.alpha );

            } else if ( options.widgetType == 0
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 340 * options.alpha );
                updwnmargin = (int)( 415 * options.alpha );
            } else if ( options.widgetType == 0
                    && options.position >= 18
                    && options.position <= 20 ) {
                
                lrmargin = (int)( 320 * options.alpha );
                updwnmargin = (int)( 468 * options.alpha );
            } else if ( options.widgetType == 0
                    && options.position >= 21
                    && options.position <= 23 ) {
                
                lrmargin = (int)( 320 * options.alpha );
                updwnmargin = (int)( 459 * options.alpha );
            } else if ( options.widgetType == 0
                    && options.position >= 24
                    && options.position <= 26 ) {
                
                lrmargin = (int)( 252 * options.alpha );
                updwnmargin = (int)( 358 * options.alpha );
            } else if ( options.widgetType == 0
                    && options.position == 999 ) {
                
                // Unlike widget types 1, 2, 6 and 10, the test here is == 999. A widgetType 0
                // position above 999 therefore matches nothing and keeps the 210 × 180 fallback.
                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 481 * options.alpha );
                    updwnmargin = (int)( 601 * options.alpha );
                } else {
                    lrmargin = (int)( 480 * options.alpha );
                    updwnmargin = (int)( 533 * options.alpha );
                }

            } else if ( options.widgetType == 0 && options.position == 998 ) {
                // Custom-frame size for widgetType 0, scaled by alpha only. loadFrame receives
                // options.widgetType, here 0, together with the folder path.
                float width = 300;
                float height = 300;            
                Context context = popup.getApplicationContext();
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
    
                ArrayList<FrameItem> elist = obj.parseItems();
                if ( elist.size() > 0 ) {
                    if ( popup.selectImagePosition >= 0
                              && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                
                lrmargin = (int)( width * options.alpha );
                updwnmargin = (int)( height * options.alpha );
            }
            
            else if ( options.widgetType == 9
                    && options.position >= 0
                    && options.position <= 2 ) {
                
                // widgetType 9 repeats the widgetType 0 base table block for block, including the
                // == 999 test. The two types give identical values for equal table positions and
                // alpha.
                lrmargin = (int)( 313 * options.alpha );
                updwnmargin = (int)( 450 * options.alpha );

            } else if ( options.widgetType == 9
                    && options.position >= 3
                    && options.position <= 5 ) {
                
                lrmargin = (int)( 296 * options.alpha );
                updwnmargin = (int)( 440 * options.alpha );

            } else if ( options.widgetType == 9
                    && options.position >= 6
                    && options.position <= 8 ) {
                
                lrmargin = (int)( 309 * options.alpha );
                updwnmargin = (int)( 398 * options.alpha );
                
            } else if ( options.widgetType == 9
                    && options.position >= 9
                    && options.position <= 11 ) {
                
                lrmargin = (int)( 348 * options.alpha );
                updwnmargin = (int)( 504 * options.alpha );

            } else if ( options.widgetType == 9
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 348 * options.alpha );
                updwnmargin = (int)( 450 * options.alpha );

            } else if ( options.widgetType == 9
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 340 * options.alpha );
                updwnmargin = (int)( 415 * options.alpha );
            } else if ( options.widgetType == 9
                    && options.position >= 18
                    && options.position <= 20 ) {
                
                lrmargin = (int)( 320 * options.alpha );
                updwnmargin = (int)( 468 * options.alpha );
            } else if ( options.widgetType == 9
                    && options.position >= 21
                    && options.position <= 23 ) {
                
                lrmargin = (int)( 320 * options.alpha );
                updwnmargin = (int)( 459 * options.alpha );
            } else if ( options.widgetType == 9
                    && options.position >= 24
                    && options.position <= 26 ) {
                
                lrmargin = (int)( 252 * options.alpha );
                updwnmargin = (int)( 358 * options.alpha );
            } else if ( options.widgetType == 9
                    && options.position == 999 ) {
                
                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 481 * options.alpha );
                    updwnmargin = (int)( 601 * options.alpha );
                } else {
                    lrmargin = (int)( 480 * options.alpha );
                    updwnmargin = (int)( 533 * options.alpha );
                }

            } else if ( options.widgetType == 9 && options.position == 998 ) {
                // Custom-frame size for widgetType 9, scaled by alpha only. An empty item list
                // again leaves 300 × 300 before alpha.
                float width = 300;
                float height = 300;            
                Context context = popup.getApplicationContext();
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
    
                ArrayList<FrameItem> elist = obj.parseItems();
                
                if ( elist.size() > 0 ) {
                    if ( popup.selectImagePosition >= 0
                            && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                
                lrmargin = (int)( width * options.alpha );
                updwnmargin = (int)( height * options.alpha );
            }
            //위젯 종류 6은 여기서 1.5배를 적용하고 아래에서 한 번 더 적용한다
            else if ( options.widgetType == 6
                    && options.position >= 0
                    && options.position <= 2 ) {
                
                // Worked with alpha 1.0: 143 × 1.5 = 214.5 truncates to 214, and the later factor
                // gives 214 × 1.5 = 321. Likewise 122 becomes 183, then 274 (274.5 truncated).
                lrmargin = (int)( 143 * options.alpha * 1.5f );
                updwnmargin = (int)( 122 * options.alpha * 1.5f );

            } else if ( options.widgetType == 6
                    && options.position >= 3
                    && options.position <= 5 ) {
                
                lrmargin = (int)( 130 * options.alpha * 1.5f );
                updwnmargin = (int)( 161 * options.alpha * 1.5f );

            } else if ( options.widgetType == 6
                    && options.position >= 6
                    && options.position <= 8 ) {
                
                lrmargin = (int)( 165 * options.alpha * 1.5f );
                updwnmargin = (int)( 160 * options.alpha * 1.5f );
                
            } else if ( options.widgetType == 6
                    && options.position >= 9
                    && options.position <= 11 ) {
                
                lrmargin = (int)( 125 * options.alpha * 1.5f );
                updwnmargin = (int)( 125 * options.alpha * 1.5f );

            } else if ( options.widgetType == 6
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 125 * options.alpha * 1.5f );
                updwnmargin = (int)( 125 * options.alpha * 1.5f );

            } else if ( options.widgetType == 6
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 180 * options.alpha * 1.5f );
                updwnmargin = (int)( 180 * options.alpha * 1.5f );
            } else if ( options.widgetType == 6
                    && options.position >= 18
                    && options.position <= 20 ) {
                
                // widgetType 6 has table blocks only up to position 20. Positions 21 to 26 keep
                // the fallback, which the later 1.5 still turns into 315 and 270.
                lrmargin = (int)( 220 * options.alpha * 1.5f );
                updwnmargin = (int)( 220 * options.alpha * 1.5f );
            } else if ( options.widgetType == 6
                    && options.position >= 999 ) {
                
                // Any widgetType 6 position of 999 or more. Both device variants are multiplied by
                // 1.5 here and again below.
                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 225 * options.alpha * 1.5f );
                    updwnmargin = (int)( 281 * options.alpha * 1.5f );
                } else {
                    lrmargin = (int)( 250 * options.alpha * 1.5f );
                    updwnmargin = (int)( 278 * options.alpha * 1.5f );   
                }

            } else if ( options.widgetType == 6 && options.position == 998 ) {
                float width = 300;
                float height = 300;            
                Context context = popup.getApplicationContext();
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
    
                ArrayList<FrameItem> elist = obj.parseItems();
                
                if ( elist.size() > 0 ) {
                    if ( popup.selectImagePosition >= 0
                            && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                
                // Custom-frame sizes get the same double 1.5. The 300 × 300 default with alpha 1.0
                // becomes 450 here and 675 after the later factor.
                lrmargin = (int)( width * options.alpha * 1.5f );
                updwnmargin = (int)( height * options.alpha * 1.5f );
            }
            else if ( options.widgetType == 10
                    && options.position >= 0
                    && options.position <= 2 ) {
                
                // widgetType 10 repeats the widgetType 1 tables, including positions of 999 or
                // more. Like widgetType 1, it gets no later factor.
                lrmargin = (int)( 220 * options.alpha );
                updwnmargin = (int)( 220 * options.alpha );

            } else if ( options.widgetType == 10
                    && options.position >= 3
                    && options.position <= 5 ) {
                
                lrmargin = (int)( 285 * options.alpha );
                updwnmargin = (int)( 258 * options.alpha );

            } else if ( options.widgetType == 10
                    && options.position >= 6
                    && options.position <= 8 ) {
                
                lrmargin = (int)( 327 * options.alpha );
                updwnmargin = (int)( 327 * options.alpha );
                
            } else if ( options.widgetType == 10
                    && options.position >= 9
                    && options.position <= 11 ) {
                
                lrmargin = (int)( 296 * options.alpha );
                updwnmargin = (int)( 250 * options.alpha );

            } else if ( options.widgetType == 10
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 330 * options.alpha );
                updwnmargin = (int)( 310 * options.alpha );

            } else if ( options.widgetType == 10
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 240 * options.alpha );
                updwnmargin = (int)( 245 * options.alpha );
            
            } else if ( options.widgetType == 10
                    && options.position >= 12
                    && options.position <= 14 ) {
                
                lrmargin = (int)( 330 * options.alpha );
                updwnmargin = (int)( 310 * options.alpha );

            } else if ( options.widgetType == 10
                    && options.position >= 15
                    && options.position <= 17 ) {
                
                lrmargin = (int)( 240 * options.alpha );
                updwnmargin = (int)( 245 * options.alpha );
            } else if ( options.widgetType == 10
                    && options.position >= 999 ) {
                
                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 481 * options.alpha );
                    updwnmargin = (int)( 450 * options.alpha );
                } else {
                    lrmargin = (int)( 480 * options.alpha );
                    updwnmargin = (int)( 400 * options.alpha );   
                }

            } else if ( options.widgetType == 10
                    && options.position == 998 ) {
                // Custom-frame size for widgetType 10, scaled by alpha only, with the same item
                // choice by selectImagePosition.
                float width = 300;
                float height = 300;            
                Context context = popup.getApplicationContext();
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
    
                ArrayList<FrameItem> elist = obj.parseItems();
                
                if ( elist.size() > 0 ) {
                    if ( popup.selectImagePosition >= 0
                            && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                
                lrmargin = (int)( width * options.alpha );
                updwnmargin = (int)( height * options.alpha );
            }
            
            else if ( options.widgetType == 8
                    && options.position >= 0
                    && options.position <= 2 ) {
                
                // widgetType 8 has table blocks only for positions 0–8, and every result for this
                // type, fallback included, is multiplied by 1.5 below. Alpha 1.0 here ends at 172
                // × 1.5 = 258 and 123 × 1.5 = 184 (184.5 truncated).
                lrmargin = (int)( 172 * options.alpha );
                updwnmargin = (int)( 123 * options.alpha );

            } else if ( options.widgetType == 8
                    && options.position >= 3
                    && options.position <= 5 ) {
                
                lrmargin = (int)( 144 * options.alpha );
                updwnmargin = (int)( 137 * options.alpha );

            } else if ( options.widgetType == 8
                    && options.position >= 6
                    && options.position <= 8 ) {
                
                lrmargin = (int)( 79 * options.alpha );
                updwnmargin = (int)( 85 * options.alpha );
                
            } else if ( options.widgetType == 8
                    && options.position == 999 ) {
                
                // Only position exactly 999 reaches this device check. The two variants differ
                // only in the first value.
                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 190 * options.alpha );
                    updwnmargin = (int)( 240 * options.alpha );
                } else {
                    lrmargin = (int)( 220 * options.alpha );
                    updwnmargin = (int)( 240 * options.alpha );
                }

            } else if ( options.widgetType == 8
                    && options.position >= 998 ) {
                // The >= 998 test catches 998 and, because 999 is taken by the block above, every
                // position above 999 too. All of those read custom-frame item sizes, and the
                // result still gets the later 1.5 factor.
                float width = 300;
                float height = 300;            
                Context context = popup.getApplicationContext();
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
    
                ArrayList<FrameItem> elist = obj.parseItems();
                
                if ( elist.size() > 0 ) {
                    if ( popup.selectImagePosition >= 0
                            && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                
                lrmargin = (int)( width * options.alpha );
                updwnmargin = (int)( height * options.alpha );
            }

            else if ( options.widgetType == 11
            && options.position >= 0
            && options.position <= 2 ) {
    
                // widgetType 11 repeats the widgetType 0 base table block for block, with the same
                // == 999 test and no later factor.
                lrmargin = (int)( 313 * options.alpha );
                updwnmargin = (int)( 450 * options.alpha );

            } else if ( options.widgetType == 11
                    && options.position >= 3
                    && options.position <= 5 ) {
    
                lrmargin = (int)( 296 * options.alpha );
                updwnmargin = (int)( 440 * options.alpha );

            } else if ( options.widgetType == 11
                    && options.position >= 6
                    && options.position <= 8 ) {
    
                lrmargin = (int)( 309 * options.alpha );
                updwnmargin = (int)( 398 * options.alpha );

            } else if ( options.widgetType == 11
                    && options.position >= 9
                    && options.position <= 11 ) {

                lrmargin = (int)( 348 * options.alpha );
                updwnmargin = (int)( 504 * options.alpha );

            } else if ( options.widgetType == 11
                    && options.position >= 12
                    && options.position <= 14 ) {

                lrmargin = (int)( 348 * options.alpha );
                updwnmargin = (int)( 450 * options.alpha );

            } else if ( options.widgetType == 11
                    && options.position >= 15
                    && options.position <= 17 ) {

                lrmargin = (int)( 340 * options.alpha );
                updwnmargin = (int)( 415 * options.alpha );
            } else if ( options.widgetType == 11
                    && options.position >= 18
                    && options.position <= 20 ) {
    
                lrmargin = (int)( 320 * options.alpha );
                updwnmargin = (int)( 468 * options.alpha );
            } else if ( options.widgetType == 11
                    && options.position >= 21
                    && options.position <= 23 ) {

                lrmargin = (int)( 320 * options.alpha );
                updwnmargin = (int)( 459 * options.alpha );
            } else if ( options.widgetType == 11
                    && options.position >= 24
                    && options.position <= 26 ) {

                lrmargin = (int)( 252 * options.alpha );
                updwnmargin = (int)( 358 * options.alpha );
            } else if ( options.widgetType == 11
                    && options.position == 999 ) {

                if ( !popup.util.isPantechDevice() ) {
                    lrmargin = (int)( 481 * options.alpha );
                    updwnmargin = (int)( 601 * options.alpha );
                } else {
                    lrmargin = (int)( 480 * options.alpha );
                    updwnmargin = (int)( 533 * options.alpha );
                }
            } else if ( options.widgetType == 11 && options.position == 998 ) {
                // Custom-frame size for widgetType 11, scaled by alpha only.
                float width = 300;
                float height = 300;            
                Context context = popup.getApplicationContext();
                CustomFrameDatabase handler = new CustomFrameDatabase( context );
                handler.open();
                CustomFrame obj = handler.loadFrame( options.folderPath, options.widgetType );
                handler.close();
    
                ArrayList<FrameItem> elist = obj.parseItems();
                
                if ( elist.size() > 0 ) {
                    if ( popup.selectImagePosition >= 0
                            && popup.selectImagePosition < elist.size() ) {
                        width = elist.get( popup.selectImagePosition ).width;
                        height = elist.get( popup.selectImagePosition ).height;
                    } else {
                        width = elist.get( 0 ).width;
                        height = elist.get( 0 ).height;
                    }
                }
                
                lrmargin = (int)( width * options.alpha );
                updwnmargin = (int)( height * options.alpha );
            }
            
            
            //*****************************
            // 크롭 사이즈 배율 수정
            //*****************************
            if ( ( options.widgetType == 2
                        && options.position >= 0
                        && options.position <= 5 )
                    || options.widgetType == 8
                    || options.widgetType == 6 ) {
                
                // Compound assignment of an int by a float computes in float and narrows back to
                // int by truncation, so 205 × 1.5 = 307.5 stores 307. This branch covers
                // widgetType 2 positions 0–5 and every widgetType 6 and 8 value, whichever branch
                // or fallback produced it.
                lrmargin *= 1.5f;
                updwnmargin *= 1.5f;
                
            } else if ( options.widgetType == 2 ) {
                
                // Every other widgetType 2 value, including custom 998 and positions of 999 or
                // more, gets 1.2 instead. Widget types 0, 1, 9, 10 and 11 and any unlisted type
                // keep the values they already hold.
                lrmargin *= 1.2f;
                updwnmargin *= 1.2f;
            }
            
            // The crop activity receives the two computed values as its aspect extras, so their
            // ratio sets the shape of the crop box.
            intent.putExtra( "aspectX", lrmargin );
            intent.putExtra( "aspectY", updwnmargin );

            // Both are plain booleans on the intent. They travel together with the output Uri and
            // format set further down.
            intent.putExtra( "scale", true );
            intent.putExtra( "crop", true );       // 잘라낼 수 있도록 크롭 박스가 생김

            //PANTECH 기기일 경우 얼굴 인식을 끈다
            if ( Build.MANUFACTURER != null ) {
                // The manufacturer name is upper-cased before the comparison, so any letter case
                // matches. When Build.MANUFACTURER is null, neither branch runs and no
                // face-detection extra is added.
                if ( "PANTECH".equals( Build.MANUFACTURER.toUpperCase() ) == false ) {
                    // For any other maker, popup.util.isGalleryEnabled is called with the
                    // application context in place of the noFaceDetection extra.
                    popup.util.isGalleryEnabled( popup.getApplicationContext() );
                } else {
                    intent.putExtra( "noFaceDetection", true );
                }
            }

            //-------------------------------------
            // 파일 생성 and Uri 생성
            //-------------------------------------
            //이전에 만든 대상 파일이 있다면 지워버린다
            popup.util.createDataDirectories( popup.getApplicationContext() );
            // The target file from an earlier request is deleted before a new name is chosen.
            // createDataDirectories runs before this so the folders of the new path can exist when
            // the file is written.
            if ( popup.targetFile != null && popup.targetFile.exists() ) popup.targetFile.delete();

            //프레임 인덱스가 -1이면 Album 폴더에 저장
            if ( popup.frameIndex == -1 ) {
                // The file name is the current time in milliseconds plus .jpg. It sits in the
                // Album subfolder when frameIndex is -1 and directly under PhotoFrameData
                // otherwise. The path is only named here; the file is created by the copy or
                // bitmap save further down.
                popup.targetFile = new File( popup.util.getDataRootPath( popup.getApplicationContext() ) +
                        "/PhotoFrameData/Album/" +
                        System.currentTimeMillis() +
                        ".jpg" );
            } else {
                popup.targetFile = new File( popup.util.getDataRootPath( popup.getApplicationContext() ) +
                        "/PhotoFrameData/" +
                        System.currentTimeMillis() +
                        ".jpg" );
            }

            //*****************************
            // 파일로부터 uri 생성
            //*****************************
            popup.outputUri = Uri.fromFile( popup.targetFile );

            // The file Uri built from targetFile is kept on the popup and handed to the crop
            // activity as its output location. The crop result is therefore directed to the same
            // file the popup holds a reference to.
            intent.putExtra( "output", popup.outputUri );

            //이미지 포맷은 PNG
            intent.putExtra( "outputFormat", Bitmap.CompressFormat.PNG.toString() );

            // Resolves selectedUri to a file system path, using the popup as context. The same
            // path feeds both the size test and the file read below, and in the copy branch a null
            // path makes the FileInputStream constructor throw into the catch.
            String fpath = PickupImagePopup.getRealPathFromUri( popup, popup.selectedUri );

            //*****************************
            // 선택한 이미지를 대상 파일로 저장
            //*****************************
            popup.getApplicationContext();
            // Only images that isOversized reports are decoded and re-encoded. All others are
            // copied byte for byte, so their original encoding reaches targetFile unchanged.
            if ( popup.util.isOversized( fpath ) ) {
                // Loads the bitmap with the fixed 2600 arguments, options.marginLeft and the
                // options themselves. The result is written as PNG to the target path and recycled
                // right away, since nothing else in this method holds it.
                Bitmap temp = popup.util.loadBitmap( popup.getApplicationContext(),
                                 fpath,
                                 2600,
                                 2600,
                                 options.marginLeft,
                                 options );

                popup.util.saveBitmapAsPng( temp, popup.targetFile.toString() );
                temp.recycle();

                // isGalleryEnabled is called after the file is written, in both this branch and
                // the copy branch.
                popup.util.isGalleryEnabled( popup.getApplicationContext() );
            } else {
                //파일 복사
                InputStream in = new FileInputStream( fpath );
                // Starts as null so the finally can tell whether the output stream was ever
                // opened. If the FileOutputStream constructor throws, only in is closed.
                OutputStream out = null;
                try {
                    out = new FileOutputStream( popup.targetFile );

                    // The casts hold because both streams were just created as file streams. Their
                    // channels let the whole file move in a single transferTo call.
                    FileChannel inChannel = ( (FileInputStream)in ).getChannel();
                    FileChannel outChannel = ( (FileOutputStream)out ).getChannel();

                    //채널을 모두 얻었을 때만 복사한다
                    if ( inChannel != null && outChannel != null ) {

                        // Copies inChannel.size() bytes from offset 0, the source length at this
                        // moment, into outChannel at its current position, which is 0 for the new
                        // stream.
                        inChannel.transferTo( 0, inChannel.size(), outChannel );

                        // Closing a channel obtained from a file stream also closes that stream.
                        // The explicit stream closes and those in the finally then find them
                        // already closed, which these stream classes accept without error.
                        outChannel.close();
                        inChannel.close();
                        out.close();
                        in.close();

                        popup.util.isGalleryEnabled( popup.getApplicationContext() );
                    } else {
                        // Closes whichever channel exists and both streams without copying. The
                        // output file was already created empty by the FileOutputStream
                        // constructor.
                        if ( inChannel != null ) inChannel.close();
                        if ( outChannel != null ) outChannel.close();
                        in.close();
                        out.close();
                    }
                } finally {
                    // Runs after the copy or after any exception inside it. out is closed first,
                    // and the nested finally closes in even when closing out throws; an exception
                    // from either still reaches the outer catch.
                    try {
                        if ( out != null ) out.close();
                    } finally {
                        in.close();
                    }
                }
            }

            // Request code 1 is what the popup receives back with the crop result.
            // setHasChanges runs only if the launch call returns without throwing.
            popup.startActivityForResult( intent, 1 );
            PickupImagePopup.setHasChanges( popup );
        } catch ( Exception e ) {
            // Any exception from the steps above lands here. The stack trace is printed, a long
            // toast shows the error_msg2 text, and the popup is finished. When the failure comes
            // before startActivityForResult, the crop is never launched, and targetFile and
            // outputUri keep whatever was assigned before the failure.
            e.printStackTrace();
            Context context = popup.getApplicationContext();
            Toast.makeText( context,
                    popup.getString( R.string.error_msg2 ),
                    Toast.LENGTH_LONG ).show();
            popup.finish();
        }
        // Handler's own handleMessage has an empty body, so this call only completes the override.
        // It runs after both the success path and the catch.
        super.handleMessage( msg );
    }
}
