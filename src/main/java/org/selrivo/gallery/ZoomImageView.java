/*
 * Image view that draws its bitmap through a matrix so it can be zoomed and panned. baseMatrix is
 * never changed here; suppMatrix collects every scale and translation, and the two are combined
 * into the draw matrix. setImageBitmap computes the fitted baseScale from the view and target
 * sizes and zooms to it. zoomTo clamps the scale, scales about a focal point, then centres the
 * image or removes empty edges. The animate methods post ZoomAnimator or ScrollAnimator on the
 * view's handler, and back resets an image zoomed past 1 instead of passing the key on.
 */
package org.selrivo.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ZoomImageView extends MyImageView  {
    protected Matrix baseMatrix;
    protected Matrix suppMatrix;

    private final Matrix displayMatrix= new Matrix(); 
    private final float[] matrixValues= new float[9];

    protected Bitmap bitmap=null;
    
    public int viewWidth;
    public int viewHeight;
    int bitmapWidth=-1;
    int bitmapHeight=-1;
    /**
     * Recomputed on every matrix read as half the view width over the target width, so the clamp
     * in zoomTo uses the value from the previous read, and 0 before the first.
     */
    float minScale;
    float maxScale=4.0f;
    
    protected Handler handler;
    float scrollOffset=0;
    private float baseScale;

    /**
     * Starts as the constructor's view size; ScalableGallery multiplies it by the current scale to
     * get the image's pixel size.
     */
    private int targetHeight;

    private int targetWidth;
    
    public int getTargetWidth(){
    	return targetWidth;
    }
    
    public void setTargetWidth(int twidth){
    	this.targetWidth=twidth;
    }
    
    public int getTargetHeight(){
    	return targetHeight;
    }
    
    public void setTargetHeight(int theight){
    	this.targetHeight=theight;
    }

    public ZoomImageView(Context context,int viewWidth,int viewHeight) {
        super(context);
        this.baseMatrix=new Matrix();
        this.suppMatrix=new Matrix();
        this.handler=new Handler();

        this.targetHeight=viewHeight;
        this.targetWidth=viewWidth;
        
        setupScaleType();
    }
    private void computeBaseScale(){
        // Example: view 1080x1920 and target 720x1280 give min(1.5, 1.5) = 1.5.
        baseScale=Math.min((float)viewWidth / targetWidth,(float)viewHeight / targetHeight);
    }

    public float getBaseScale(){
        return baseScale;
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        boolean result=true;
        // Back is tracked on its first down so onKeyUp can act on it.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            event.startTracking();
        }else{
            result=super.onKeyDown(keyCode,event);
        }
        return result;
    }
    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event){
        boolean result=true;
        if (keyCode==KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()){
            // Zoomed past 1, back zooms to 1 about the centre and the key is consumed.
            if(getCurrentScale()>1){
                zoomToCenter(1);
            }else{
                result=super.onKeyUp(keyCode,event);
            }
        }else{
            result=super.onKeyUp(keyCode,event);
        }
        return result;
    }

    //ImageView allows changing Matrix to change view port
    @Override
    public void setImageBitmap(Bitmap bitmap){
        super.setImageBitmap(bitmap);
        this.bitmap=bitmap;
        computeBaseScale();
        // Each new bitmap starts at the fitted scale, so viewWidth and viewHeight must be set
        // before it arrives, as ImageAdapter does in getView.
        zoomTo(baseScale,viewWidth / 2f,viewHeight / 2f);   //center zoom
    }
    //centers the image in each requested direction when smaller than the view, else removes empty space at the edges
    protected void clampTranslation(boolean horizontal,boolean vertical){
        if (bitmap!=null){
            Matrix m=getDrawMatrix();

            RectF rect=new RectF(0,0,bitmap.getWidth(),bitmap.getHeight());
            m.mapRect(rect);
            float height=rect.height();
            float width=rect.width();

            float deltaX=0;
            float deltaY=0;

            if (vertical){
                int vHeight=viewHeight;
                if (height < vHeight){	//if current scaled height smaller than viewHeight
                    // Example: view height 1000, image height 600 with top at 100: deltaY = 200 -
                    // 100 = 100, centring it at top 200.
                    deltaY=(vHeight - height) / 2 - rect.top;
                } else if (rect.top > 0) {
                    deltaY=-rect.top;
                } else if (rect.bottom < vHeight) {
                    deltaY=vHeight - rect.bottom;
                }
            }

            if(horizontal){
                int vWidth=viewWidth;
                if (width < vWidth) {
                    deltaX=(vWidth - width) / 2 - rect.left;
                } else if (rect.left>0){
                    deltaX=-rect.left;
                } else if (rect.right < vWidth){
                    deltaX=vWidth - rect.right;
                }
            }
            translateBy(deltaX,deltaY);
            setImageMatrix(getDrawMatrix());
        }
    }
    private void setupScaleType(){
        setScaleType(ImageView.ScaleType.MATRIX);
    }
    
    //resets scale to fit to screen
    public void resetScale(){
        computeBaseScale();
        zoomTo(baseScale,viewWidth / 2f,viewHeight / 2f);   //center zoom
    }

  	protected float getMatrixValue(Matrix matrix, int whichValue){
  		matrix.getValues(matrixValues);		//match matrix values with our array values
  		minScale=(float)viewWidth/2f/targetWidth;
        return matrixValues[whichValue];	//get correct value
  	}
  	
  	protected float getMatrixScale(Matrix matrix){
        return getMatrixValue(matrix, Matrix.MSCALE_X);
  	}
  	  	
  	protected float getCurrentScale(){
        return getMatrixScale(suppMatrix);
  	}
  	
    // Combine the base matrix and the supp matrix to make the final matrix.
  	protected Matrix getDrawMatrix(){
        // One Matrix instance is reused, so the returned matrix changes on the next call and must
        // not be kept.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
  	}
  	
  	protected void zoomTo(float scale, float focalX, float focalY){
        if (scale>maxScale){
            scale=maxScale;
        }else if (scale<minScale){
            scale=minScale;
        }

        // scale is absolute; dividing by the current scale gives the relative factor postScale
        // needs, e.g. going from 2 to 3 posts 1.5.
        float oldScale=getCurrentScale();
        float deltaScale=scale / oldScale;

        suppMatrix.postScale(deltaScale,deltaScale,focalX,focalY);
        setImageMatrix(getDrawMatrix());
        // Clamping after scaling keeps the image centred or edge-aligned even after zooming about
        // an off-centre focus.
        clampTranslation(true,true);
  	}

  	protected void animateZoomTo(float targetScale,float focalX,float focalY,float duration){
        // delta is the scale change per millisecond, which ZoomAnimator multiplies by the elapsed
        // time.
        float delta=(targetScale - getCurrentScale()) / duration;
        float start=getCurrentScale();
        long now=System.currentTimeMillis();

        handler.post(new ZoomAnimator(this,duration,now,start,delta,focalX,focalY));
    }

  	protected void zoomToCenter(float scale) {
        zoomTo(scale,viewWidth / 2f,viewHeight / 2f);
  	}

    public void translateBy(float deltaX,float deltaY){
        suppMatrix.postTranslate(deltaX,deltaY);	//translation - relative move in posisitve direction
        setImageMatrix(getDrawMatrix());
    }

    protected void animateTranslate(float targetOffset,float duration){
        // Reset so ScrollAnimator measures its applied distance from zero for this animation.
        scrollOffset=0;
        long now=System.currentTimeMillis();
        final ScrollAnimator animator=new ScrollAnimator(this,duration,now,targetOffset / duration);
        handler.post(animator);
    }
}
