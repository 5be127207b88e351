/*
 * Draws an icon for a geographic point on a map canvas and turns touches on it into taps and
 * drags. draw projects the position to pixels and passes the combined rotation to drawAt, which
 * saves the icon's rotated screen rectangle and whether it overlaps the clip. hitTest reads those
 * saved values, so a marker not drawn yet misses every touch. A drag starts in onDown, moves and
 * ends in onDragTouch, and is reported to an optional DragListener. The info window lives in the
 * inherited mapListener and is reopened at the icon's offset when the position changes while it is
 * open.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.RectL;

public class MarkerOverlay
  extends BaseOverlayItem
{
  protected Drawable icon;
  protected Drawable shadow;
  protected float rotation;
  protected float anchorX;
  protected float anchorY;
  protected float offsetX;
  protected float offsetY;
  protected boolean draggable;
  protected boolean dragging;
  protected boolean enabled;
  protected Point positionOnScreen;
  /**
   * Distance the marker is kept above the finger while dragging. It starts at 0, so by default the
   * marker lands right under the finger.
   */
  protected float dragOffsetDp;
  private final Rect bounds = new Rect();
  /**
   * Bounding box of the icon after rotation, in screen pixels, saved by the last drawAt; hitTest
   * checks touches against it.
   */
  private final Rect screenBounds = new Rect();
  
  private boolean visibleOnScreen;
  
  private Paint paint;
  
  public interface ClickListener
  {
    boolean onTap(MarkerOverlay paramMarker, ZoomSource paramZoomSource);
  }
  
  public interface DragListener
  {
    void onDragStart(MarkerOverlay paramMarker);
    
    void onDrag(MarkerOverlay paramMarker);
    
    void onDragEnd(MarkerOverlay paramMarker);
  }
  
  protected float alpha;
  protected boolean flat;
  private OverlayManager iconFactory;
  protected GeoPoint position;
  protected ClickListener clickHandler;
  protected DragListener dragListener;
  
  public MarkerOverlay(ZoomSource manager)
  {
    this(manager, manager.getContext());
  }
  
  public MarkerOverlay(ZoomSource manager, Context context)
  {
    this.iconFactory = manager.getOverlayManager();
    manager.getContext().getResources();
    
    this.rotation = 0.0F;
    this.alpha = 1.0F;
    this.position = new GeoPoint(0.0D, 0.0D);
    this.anchorX = 0.5F;
    this.anchorY = 0.5F;
    // Point where the info window attaches, as a fraction of the icon size. With the default icon
    // anchor (0.5, 1.0), offset (0.5, 0.0) puts the window at the icon's top centre.
    this.offsetX = 0.5F;
    this.offsetY = 0.0F;
    this.draggable = false;
    this.dragging = false;
    this.positionOnScreen = new Point();
    this.enabled = true;
    this.dragOffsetDp = 0.0F;
    this.flat = false;
    this.clickHandler = null;
    this.dragListener = null;
    
    // Replaces the 0.5/0.5 anchor set above with bottom-centre (0.5, 1.0).
    setDefaultIcon();
    setInfoWindow(this.iconFactory.getZoomController());
  }
  
  protected void drawAt(Canvas canvas, int x, int y, float rotation)
  {
    Drawable marker = this.icon;
    int w = marker.getIntrinsicWidth();
    int h = marker.getIntrinsicHeight();
    
    // Example: a 40x60 icon with anchor (0.5, 1.0) drawn at (100, 200) gets left 80 and top 140,
    // so its bottom centre sits on the point.
    int left = x - Math.round(w * this.anchorX);
    int top = y - Math.round(h * this.anchorY);
    
    this.bounds.set(left, top, left + w, top + h);
    
    RectL.getBounds(this.bounds, x, y, rotation, this.screenBounds);
    
    // Visibility is recorded before the alpha check, so the flag depends on geometry alone.
    this.visibleOnScreen = Rect.intersects(this.screenBounds, canvas.getClipBounds());
    if (!this.visibleOnScreen) {
      return;
    }
    if (this.alpha == 0.0F) {
      return;
    }
    boolean rotated = rotation != 0.0F;
    if (rotated)
    {
      // Save and restore are paired only when a rotation is applied, which leaves the canvas
      // matrix unchanged for later overlays.
      canvas.save();
      canvas.rotate(rotation, x, y);
    }
    if ((marker instanceof BitmapDrawable))
    {
      Paint viewAlphaPaint = null;
      if (this.alpha != 1.0F)
      {
        if (this.paint == null) {
          this.paint = new Paint();
        }
        // An alpha of 0.5 becomes (int)127.5 = 127. The Paint is created once and reused.
        this.paint.setAlpha((int)(255.0F * this.alpha));
        viewAlphaPaint = this.paint;
      }
      canvas.drawBitmap(((BitmapDrawable)this.icon).getBitmap(), left, top, viewAlphaPaint);
    }
    else
    {
      // Non-bitmap drawables carry their alpha and bounds on the drawable itself.
      marker.setAlpha((int)(255.0F * this.alpha));
      
      marker.setBounds(this.bounds);
      marker.draw(canvas);
    }
    if (rotated) {
      canvas.restore();
    }
  }
  
  public Drawable getShadow()
  {
    return this.shadow;
  }
  
  public GeoPoint getPosition()
  {
    return this.position;
  }
  
  public boolean hitTest(MotionEvent event, ZoomSource manager)
  {
    return (this.icon != null) && (this.visibleOnScreen) && (this.screenBounds.contains((int)event.getX(), (int)event.getY()));
  }
  
  public boolean isInfoWindowOpen()
  {
    ZoomController controller = null;
    if ((this.mapListener instanceof ZoomController))
    {
      controller = (ZoomController)this.mapListener;
      
      // Because of the owner check, a window that is open for another marker reports false here.
      return (controller != null) && (controller.isOpen()) && (controller.getOwner() == this);
    }
    return super.isOpen();
  }
  
  public void dragTo(MotionEvent event, ZoomSource manager)
  {
    // unit 5 is TypedValue.COMPLEX_UNIT_MM
    float scaledPx = TypedValue.applyDimension(5, this.dragOffsetDp, manager.getContext().getResources().getDisplayMetrics());
    // Subtracting the converted offset from y places the marker above the touch point by that
    // distance.
    GeoPoint newPos = (GeoPoint)manager.getProjection().fromPixels((int)event.getX(), (int)(event.getY() - scaledPx));
    setPosition(newPos);
    manager.invalidate();
  }
  
  protected boolean defaultTap(MarkerOverlay marker, ZoomSource mapView)
  {
    marker.updateInfoWindowLocation();
    if (marker.enabled) {
      mapView.getController().animateTo(marker.getPosition());
    }
    // Consumes the tap whether or not the camera animates.
    return true;
  }
  
  public void setAlpha(float transparency)
  {
    this.alpha = transparency;
  }
  
  public void setAnchor(float anchorU, float anchorV)
  {
    this.anchorX = anchorU;
    this.anchorY = anchorV;
  }
  
  public void setDefaultIcon()
  {
    // Also resets the anchor, so setIcon(null) discards a custom anchor.
    this.icon = this.iconFactory.getPlaceholder();
    
    setAnchor(0.5F, 1.0F);
  }
  
  public void setDraggable(boolean draggable)
  {
    this.draggable = draggable;
  }
  
  public void setIcon(Drawable icon)
  {
    if (icon != null) {
      this.icon = icon;
    } else {
      setDefaultIcon();
    }
  }
  
  public void setInfoWindow(ZoomController infoWindow)
  {
    this.mapListener = infoWindow;
  }
  
  public void setClickHandler(ClickListener clickHandler)
  {
    this.clickHandler = clickHandler;
  }
  
  public void setDragListener(DragListener dragListener)
  {
    this.dragListener = dragListener;
  }
  
  public void setPosition(GeoPoint position)
  {
    // Stores a copy, so later changes to the caller's GeoPoint do not move the marker.
    this.position = position.clone();
    if (isInfoWindowOpen())
    {
      closeInfoWindow();
      // Closing and then reopening moves an open info window to the new position.
      updateInfoWindowLocation();
    }
    BoundingBox box = new BoundingBox(position.b(), position.d(), position.b(), position.d());
  }
  
  public void setVisible(boolean visible)
  {
    if (visible) {
      setAlpha(1.0F);
    } else {
      setAlpha(0.0F);
    }
  }
  
  public void updateInfoWindowLocation()
  {
    if (this.mapListener == null) {
      return;
    }
    int markerWidth = this.icon.getIntrinsicWidth();
    int markerHeight = this.icon.getIntrinsicHeight();
    // Example with a 40x60 icon, offset (0.5, 0.0) and anchor (0.5, 1.0): offsetX is 0 and offsetY
    // is -60, which is 60 px above the anchor point.
    int offsetX = (int)(markerWidth * (this.offsetX - this.anchorX));
    int offsetY = (int)(markerHeight * (this.offsetY - this.anchorY));
    if (this.rotation == 0.0F)
    {
      this.mapListener.open(this, this.position, offsetX, offsetY);
    }
    else
    {
      // Converts the negated rotation from degrees to radians; a rotation of 90 gives a theta of
      // about -1.571.
      double theta = -this.rotation * 3.141592653589793D / 180.0D;
      double cos = Math.cos(theta);
      double sin = Math.sin(theta);
      int rotatedX = (int)RectL.getRotatedX(offsetX, offsetY, 0L, 0L, cos, sin);
      int rotatedY = (int)RectL.getRotatedY(offsetX, offsetY, 0L, 0L, cos, sin);
      this.mapListener.open(this, this.position, rotatedX, rotatedY);
    }
  }
  
  @Override
  public void draw(Canvas canvas, MapProjection mapProjection)
  {
    if (this.icon == null) {
      return;
    }
    if (!isDisplayable()) {
      return;
    }
    mapProjection.toPixels(this.position, this.positionOnScreen);
    float rotationForDrawing;
    if (this.flat)
    {
      // Flat markers use only their own rotation; all other markers also subtract the map bearing.
      rotationForDrawing = -this.rotation;
    }
    else
    {
      rotationForDrawing = -mapProjection.getBearing() - this.rotation;
    }
    drawAt(canvas, this.positionOnScreen.x, this.positionOnScreen.y, rotationForDrawing);
    // The info window is drawn after the icon, so it appears on top of it.
    if (isInfoWindowOpen()) {
      this.mapListener.draw();
    }
  }
  
  @Override
  public void onDetach(ZoomSource mapView)
  {
    // Returns the icons to the shared pool. With icon null, later draw calls return at once.
    BitmapPool.getInstance().recycle(this.icon);
    this.icon = null;
    BitmapPool.getInstance().recycle(this.shadow);
    this.clickHandler = null;
    this.dragListener = null;
    setInfoWindowBase(null);
    // This check runs while mapListener is still set, so an open window is closed before the
    // reference is cleared below.
    if (isInfoWindowOpen()) {
      closeInfoWindow();
    }
    this.iconFactory = null;
    setInfoWindow(null);
    
    clearState();
    
    super.onDetach(mapView);
  }
  
  @Override
  public boolean onDown(MotionEvent event, ZoomSource manager)
  {
    boolean touched = hitTest(event, manager);
    if (touched)
    {
      if (this.draggable)
      {
        this.dragging = true;
        closeInfoWindow();
        if (this.dragListener != null) {
          this.dragListener.onDragStart(this);
        }
        // Moves the marker to the touch point at once, before any ACTION_MOVE arrives.
        dragTo(event, manager);
      }
    }
    else {
      return false;
    }
    return touched;
  }
  
  @Override
  public boolean onSingleTap(MotionEvent event, ZoomSource manager)
  {
    boolean touched = hitTest(event, manager);
    if (touched) {
      if (this.clickHandler == null) {
        return defaultTap(this, manager);
      }
      // When a handler is installed, its return value decides whether the tap is consumed.
      touched = this.clickHandler.onTap(this, manager);
    }
    return touched;
  }
  
  @Override
  public boolean onDragTouch(MotionEvent event, ZoomSource manager)
  {
    // Handles only drags that onDown started.
    if ((!this.draggable) || (!this.dragging)) {
      return false;
    }
    boolean dragHappened = true;
    // 1 is MotionEvent.ACTION_UP, 2 is MotionEvent.ACTION_MOVE
    if (event.getAction() == 1)
    {
      this.dragging = false;
      if (this.dragListener != null) {
        this.dragListener.onDragEnd(this);
      }
    }
    else if (event.getAction() == 2)
    {
      dragTo(event, manager);
      if (this.dragListener != null) {
        this.dragListener.onDrag(this);
      }
    }
    else
    {
      // Any other action, such as ACTION_CANCEL, returns false and leaves dragging set.
      dragHappened = false;
    }
    return dragHappened;
  }
}
