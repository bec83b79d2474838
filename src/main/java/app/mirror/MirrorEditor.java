/*
 * Keeps the state of a symmetry guide over a drawing canvas in a MirrorInfo builder: mirror type,
 * section count, center and rotation. Type 0 means no mirroring, 1 and 2 reflect across one axis,
 * 3 reflects across both, and 4 repeats strokes by rotation. drawMirror turns this state into
 * per-section line slopes and intercepts for a full-view shader pass, then places and draws the
 * center and rotate handles. beginTouch, onTouchMove and onTouchUp drag the center or turn the
 * guide through those handles, and computeClipRects maps a touched rectangle to its mirrored
 * copies. Handle positions and iconRadius are set only by drawMirror, so hit tests use them as of
 * the last draw.
 */
package app.mirror;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.deformation.geometry.PointDef;
import net.evretro.hsj.paint.model.DrawModel;

import app.AppState2;
import app.brush.GlRenderTarget;
import app.brush2.ProgramRegistry;
import app.gl.program.FilterShader;
import app.gl.program.MultiTextureProgram2;
import app.render.CacheStore;
import app.util3.DisplayUtils;

public class MirrorEditor {

    /**
     * Per-section line data filled by drawMirror, one entry per section line and at most eight
     * lines. Each line passes through the center in normalized view space as y = tanSlopes[i] * x
     * + intercepts[i], and sectionAngles[i] holds its angle in degrees within [0, 360).
     */
    public final float[] tanSlopes = new float[8];
    public final float[] intercepts = new float[8];
    public final float[] sectionAngles = new float[8];
    /**
     * Scratch output of computeMirrorPoint, as x then y; it is overwritten on every call, so
     * callers read it before calling again.
     */
    public  float[] mirrorPoint = new float[2];

    /**
     * True only while the guide is shown and not locked, the same condition the touch handlers
     * check before acting.
     */
    public boolean isInteractive() {
        return mEnabled && !locked;
    }

    /**
     * Handle textures are created lazily on the first drawMirror. iconRadius is half the rotate
     * icon's width in view pixels and sets both the drawn quad size and the hit area.
     */
    public GlRenderTarget rotateIcon, scaleIcon;
    public float iconRadius;
    /**
     * The handle grabbed on touch-down, compared by reference with controlPoints entries;
     * selectedIndex is its index, or -1 when nothing is held.
     */
    public PointDef pressedPoint;
    public int selectedIndex = -1;

    /**
     * Distance in view pixels from the center to the rotate handle. The -1 sentinel makes
     * drawMirror compute the default on its first pass; innerRadius is the smallest value a drag
     * may shrink it to.
     */
    public float outerRadius = -1;
    public float innerRadius;

    /**
     * A touch must move at least this far before the first drag step is applied. pointDeltaX/Y
     * hold the offset between the touch and a handle, taken during the hit test.
     */
    public final float touchSlop = DisplayUtils.dpToPx(2);
    public float pointDeltaX, pointDeltaY;
    public float lastTouchX, lastTouchY;
    public boolean hasMoved = false;

    /**
     * centerInitialized lets drawMirror place the center at the canvas middle once. lastWidth and
     * lastHeight detect view size changes that reset the handle radius.
     */
    public boolean centerInitialized = false;
    public float lastWidth, lastHeight;
    public boolean mEnabled = false;
    public boolean locked = false;
    /**
     * Rotation of the type 4 guide in degrees; getDisplayAngle reports 90 as 0.
     */
    public float rotationAngle = 90f;

    /**
     * Callbacks for guide state changes; the rotate callbacks fire only for type 4 when the rotate
     * handle is the pressed point.
     */
    public interface MirrorListener {
        void onEnabledChanged(boolean enabled);
        void onRotateStart();
        void onRotate(float angle);
        void onDragEnd();
    }

    public MirrorListener listener;
    public void setListener(MirrorListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag first, so the listener sees the new state through isInteractive or
     * getActiveMirrorInfo.
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        if (listener != null) {
            listener.onEnabledChanged(enabled);
        }
    }


    /**
     * Adds or removes one mirror axis and writes the combined type. barDirection 1 or 2 names an
     * axis; forward adds it, backward removes it. Example: type 2 forward with 1 becomes 3; type 3
     * backward with 1 becomes 2, and backward with 2 becomes 1.
     */
    public void setMirrorDirection(boolean isForward, int barDirection) {
        int mirrorType = mirrorInfo.getMirrorType();

        if (isForward) {
            // Adding the second single axis to the other one gives the two-axis type 3. Any other
            // forward value is stored as passed.
            if (barDirection == 1 && mirrorType == 2) {
                barDirection = 3;
            } else if (barDirection == 2 && mirrorType == 1) {
                barDirection = 3;
            }
        } else {
            // Removing an axis leaves the other axis when both were on. Otherwise the guide falls
            // back to type 0.
            if (barDirection == 1) {
                barDirection = (mirrorType == 3) ? 2 : 0;
            } else if (barDirection == 2 && mirrorType == 3) {
                barDirection = 1;
            } else {
                barDirection = 0;
            }
        }

        mirrorInfo.setMirrorType(barDirection);
    }

    public void setSectionCount(int segmentCount) {
        mirrorInfo.setSectionCount(segmentCount);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Reusable bounding rects for the mirrored pieces, up to seven. computeClipRects fills
     * segmentCount - 1 of them, which covers up to eight sections.
     */
    public final ArrayList<Rect> sectionRects = new ArrayList<>();
    /**
     * One-element list wrapping clipRect, returned when a single union rect replaces the separate
     * pieces.
     */
    public final ArrayList<Rect> clipRects;
    public final Rect clipRect;

    /**
     * The builder is the one store of mirror settings; the getters and setters below read and
     * write it directly.
     */
    public final DrawModel.MirrorInfo.Builder mirrorInfo;
    /**
     * Index 0 is the center handle and index 1 the rotate handle, both in canvas coordinates.
     * iconTypes, the GL buffers and the draw counts all rely on this order.
     */
    public final ArrayList<PointDef> controlPoints;
    /**
     * Direct native-order buffers sized for two icon quads, six vertices each. Positions use three
     * floats per vertex, texture coordinates two, and the index and type buffers one.
     */
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;
    public final FloatBuffer indexBuffer;
    public final FloatBuffer typeBuffer;
    public final ArrayList<ImgDeformation.PtIconType> iconTypes;

    public final float[] texCoords;


    /**
     * Defaults to type 2 with six sections; the center itself is set on the first draw.
     */
    public MirrorEditor() {
        for (int i = 0; i < 7; i++) {
            sectionRects.add(new Rect());
        }
        clipRects = new ArrayList<>();
        clipRect = new Rect();
        clipRects.add(clipRect);

        mirrorInfo = DrawModel.MirrorInfo.newBuilder();
        mirrorInfo.setMirrorType(2);
        mirrorInfo.setSectionCount(6);
        mirrorInfo.setStartPtSection(false);

        controlPoints = new ArrayList<>();
        controlPoints.add(new PointDef());
        controlPoints.add(new PointDef());

        // 2 points * 2 triangles * 3 vertices = 12 vertices, so 36 position floats, 24 texture
        // floats, and 12 each for index and type.
        int vertexCount = controlPoints.size() * 2 * 3;
        texCoordBuffer = ByteBuffer.allocateDirect(vertexCount * 2 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer = ByteBuffer.allocateDirect(vertexCount * 3 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(vertexCount * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        typeBuffer = ByteBuffer.allocateDirect(vertexCount * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) texCoordBuffer).position(0);
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) indexBuffer).position(0);
        ((Buffer) typeBuffer).position(0);


        // Texture coordinates for the six vertices written per icon in updateVertices: top-left,
        // bottom-left, top-right, then top-right, bottom-left, bottom-right.
        texCoords = new float[]{0f, 0.0f, 0.0f, 1f, 1f, 0.0f, 1f, 0.0f, 0f, 1f, 1f, 1f,};

        iconTypes = new ArrayList<>();

        // One icon type per control point, in controlPoints order: a plain icon for the center and
        // a rotate icon for the handle.
        iconTypes.add(ImgDeformation.PtIconType.COMMON);
        iconTypes.add(ImgDeformation.PtIconType.ROTATE);

    }

    /**
     * The builder stores the inverse flag, so true here is stored as false; isStartPtFree inverts
     * it back.
     */
    public void setStartPtFree(boolean startPtIsFree) {
        mirrorInfo.setStartPtSection(!startPtIsFree);
    }

    public int getSectionCount() {
        return mirrorInfo.getSectionCount();
    }

    public int getMirrorType() {
        return mirrorInfo.getMirrorType();
    }

    public boolean isStartPtFree() {
        return ! mirrorInfo.getStartPtSection();
    }


    /**
     * Rewrites all four GL buffers from the start. Each control point becomes a square of
     * half-size iconRadius centered on its view position and turned to face away from the center,
     * written as two triangles.
     */
    public final void updateVertices() {

        ((Buffer) vertexBuffer).position(0);
        ((Buffer) texCoordBuffer).position(0);
        ((Buffer) indexBuffer).position(0);
        ((Buffer) typeBuffer).position(0);

        for (int i = 0; i < controlPoints.size(); i++) {
            PointF point = controlPoints.get(i);

            // The angle is measured in view space from the mirror center to the point. For the
            // center handle the vector is zero and atan2(0, 0) gives 0, so that icon is not
            // turned.
            float[] center = toScreenPoint(mirrorInfo.getCenterX(), mirrorInfo.getCenterY());
            float cx = center[0], cy = center[1];


            float[] viewPoint = toScreenPoint(point.x, point.y);
            double angle = Math.atan2(viewPoint[1] - cy, viewPoint[0] - cx);

            ImgDeformation.PtIconType iconType = iconTypes.get(i);
            // Scale-type icons are turned back 45 degrees; the two types set in the constructor
            // are not scale types.
            if (iconType == ImgDeformation.PtIconType.SCALE ||
                    iconType == ImgDeformation.PtIconType.VSCALE ||
                    iconType == ImgDeformation.PtIconType.HSCALE) {
                angle -= Math.PI / 4;
            }
            float sin = (float) Math.sin(angle), cos = (float) Math.cos(angle);

            float[] vertexCoord = AppState2.getCacheStore().toViewPoint(point.x, point.y);
            float x = vertexCoord[0], y = vertexCoord[1];

            // Corners are made relative to the point so the rotation below turns the square about
            // its own center. For example, with iconRadius 40 the corners become plus or minus 40.
            float left = x - iconRadius, top = y - iconRadius;
            float right = x + iconRadius, bottom = y + iconRadius;
            left -= x; top -= y; right -= x; bottom -= y;

            // Standard 2D rotation, x' = x*cos - y*sin and y' = x*sin + y*cos, applied to each
            // corner before shifting back by the point.
            float layoutX = left * cos - top * sin;
            float layoutY = left * sin + top * cos;
            float rectRight = right * cos - top * sin;
            float rectTop = right * sin + top * cos;
            float rectLeft = left * cos - bottom * sin;
            float rectBottom = left * sin + bottom * cos;
            float rectRightX = right * cos - bottom * sin;
            float rectRightY = right * sin + bottom * cos;

            layoutX += x; layoutY += y; rectRight += x; rectTop += y;
            rectLeft += x; rectBottom += y; rectRightX += x; rectRightY += y;


            // Two triangles share the top-right and bottom-left corners, matching the order of
            // texCoords.
            vertexBuffer.put(layoutX);
            vertexBuffer.put(layoutY);
            vertexBuffer.put(0);

            vertexBuffer.put(rectLeft);
            vertexBuffer.put(rectBottom);
            vertexBuffer.put(0);

            vertexBuffer.put(rectRight);
            vertexBuffer.put(rectTop);
            vertexBuffer.put(0);

            vertexBuffer.put(rectRight);
            vertexBuffer.put(rectTop);
            vertexBuffer.put(0);

            vertexBuffer.put(rectLeft);
            vertexBuffer.put(rectBottom);
            vertexBuffer.put(0);

            vertexBuffer.put(rectRightX);
            vertexBuffer.put(rectRightY);
            vertexBuffer.put(0);

            texCoordBuffer.put(texCoords);

            // Every vertex of the quad carries the point's index and icon type, so the shader can
            // pick the texture and highlight selectedIndex.
            for (int j = 0; j < 6; j++) {
                indexBuffer.put(i);
                typeBuffer.put(iconTypes.get(i).ordinal());
            }
        }
    }

    /**
     * Draws nothing when disabled or when the type is 0. samplerId is passed to both programs'
     * useProgram.
     */
    public void drawMirror(int samplerId) {
        if (! mEnabled || mirrorInfo.getMirrorType() == 0) return;

        // Bitmaps become GL textures only here, on the GL thread during a draw; iconRadius stays 0
        // until this first runs.
        if (rotateIcon == null) {
            Resources res = DrawApplication.getInstance().getResources();
            rotateIcon = new GlRenderTarget(BitmapFactory.decodeResource(res, R.drawable.statics_pickcolor_draw_sta_img_rotate));
            scaleIcon = new GlRenderTarget(BitmapFactory.decodeResource(res, R.drawable.statics_pickcolor_draw_sta_img_scale));

            iconRadius = rotateIcon.getWidth() / 2f;
        }


        CacheStore cacheStore = AppState2.getCacheStore();


        // The center is placed at the canvas middle once. Later changes come from drags, snapping
        // and outside builder updates.
        if (!centerInitialized) {
            mirrorInfo.setCenterX(cacheStore.getCanvasWidth() / 2f);
            mirrorInfo.setCenterY(cacheStore.getCanvasHeight() / 2f);
            centerInitialized = true;
        }

        float viewSize = cacheStore.getViewHeight();
        float[] vertexCoord = cacheStore.toViewPoint(mirrorInfo.getCenterX(), mirrorInfo.getCenterY());
        float cx = vertexCoord[0], cy = vertexCoord[1];

        // Both axes are divided by the view height. y is flipped so that 0 is the bottom, as in GL
        // coordinates.
        float normX = cx / viewSize;
        float normY = 1f - cy / viewSize;
        float rotation = cacheStore.getRotation();


        int type = mirrorInfo.getMirrorType();
        float baseOffset = 0;
        int segmentCount = 2;

        if (type == 4) {
            segmentCount = mirrorInfo.getSectionCount();
            baseOffset = rotationAngle;
        } else if (mirrorInfo.getMirrorType() == 2) {
            baseOffset = 90;
            segmentCount = 2;
        } else if (mirrorInfo.getMirrorType() == 3) {
            baseOffset = 0;
            segmentCount = 4;
        }

        for (int i = 0; i < segmentCount; i++) {

            // Canvas rotation is subtracted so the lines stay fixed to the canvas on screen.
            // Example: type 3 with rotation 30 gives -30, 60, 150 and 240, and -30 becomes 330
            // below.
            float angle = -rotation + baseOffset + 360f / segmentCount * i;
            angle = angle % 360;
            if(angle < 0){
                angle = 360 + angle;
            }
            double radian = Math.toRadians(angle);

            tanSlopes[i] = (float) Math.tan(radian);
            // Intercept of the line through the normalized center (normX, normY) with slope
            // tanSlopes[i].
            intercepts[i] = normY - tanSlopes[i] * normX;
            sectionAngles[i] = angle;

            if (i == 0) {
                // Radii are recomputed on the first pass and whenever the view size changes, to a
                // third and a fifth of the shorter side. For example, a 1080x1920 view gives 360
                // and 216, which replaces any radius set by dragging.
                if (outerRadius == -1 || lastWidth != cacheStore.getViewWidth() || lastHeight != cacheStore.getViewHeight()) {
                    lastWidth = cacheStore.getViewWidth();
                    lastHeight = cacheStore.getViewHeight();
                    outerRadius = Math.min(cacheStore.getViewWidth(), cacheStore.getViewHeight()) / 3f;
                    innerRadius = Math.min(cacheStore.getViewWidth(), cacheStore.getViewHeight()) / 5f;
                }

                // cos(a+180) = -cos(a) and sin(a+180) = -sin(a), so the handle sits at (cx + R cos
                // a, cy - R sin a). That is along the first section line, with view y pointing
                // down.
                float dotXDistance = (float) (cx - outerRadius * Math.cos(Math.toRadians(angle + 180)));
                float dotYDistance = (float) (cy + outerRadius * Math.sin(Math.toRadians(angle + 180)));

                float[] location = toCanvasPoint(dotXDistance, dotYDistance);

                //将旋转控制点的位置
                controlPoints.get(1).set(location[0], location[1]);
            }
        }


        // Keeps the center handle on the current center before the vertices are rebuilt.
        controlPoints.get(0).set(mirrorInfo.getCenterX(), mirrorInfo.getCenterY());

        updateVertices();


        FilterShader colorLoader = ProgramRegistry.getInstance().getColorLoader();
        colorLoader.useProgram(samplerId);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: the source color is added as is and the destination is
        // scaled by one minus the source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Draws one full-view quad from the CacheStore's 18 position floats and 12 texture floats.
        // The shader receives the line intercepts, slopes and angles, the segment count, the
        // normalized center and the view height through these setters.
        colorLoader.setMatrix(cacheStore.getMatrix())
                .setTexCoordBuffer(cacheStore.getTexCoords(), 12)
                .setPositionBuffer(cacheStore.getPositions(), 18)
                .setWeights(intercepts)
                .setColors(tanSlopes)
                .setLights(sectionAngles)
                .setTexture(segmentCount)
                .setSize(normX, normY)
                .setAlpha(viewSize);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        colorLoader.unbind();

        if (!locked) {

            // Only type 4 shows the rotate handle. Since the center's quad comes first in the
            // buffers, drawing 6 vertices shows the center alone.
            int icons = mirrorInfo.getMirrorType() == 4 ? controlPoints.size() : 1;
            MultiTextureProgram2 penLoader = ProgramRegistry.getInstance().getPenLoader();
            penLoader.useProgram(samplerId);
            penLoader.setMatrix(AppState2.getCacheStore().getMatrix())


                    .setIntUniform(selectedIndex)
                    .bindTextureUnit3(scaleIcon.getTextureId())
                    .bindTextureUnit4(rotateIcon.getTextureId())
                    .setAlphas(indexBuffer, icons * 6)
                    .setWeights(typeBuffer, icons * 6)

                    .setPositions(vertexBuffer, icons * 18)
                    .setTexCoords(texCoordBuffer, icons * 12);


            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, icons * 6);

            penLoader.unbind();
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Returns the control point nearest to the touch among those within 2.5 times the given
     * radius, or null. Each hit shrinks the search radius to its distance, so a later closer point
     * replaces an earlier one and selectedIndex ends at the chosen point.
     */
    public final PointDef findNearestPoint(float screenX, float screenY, float radius) {
        PointDef nearestPoint = null;
        //点击区域的大小
        radius *= 2.5f;
        // Only the center can be picked unless the type is 4, matching the icons that drawMirror
        // shows.
        int count = mirrorInfo.getMirrorType() == 4 ? controlPoints.size() : 1;
        for (int i = 0; i < count; i++) {
            PointDef point = controlPoints.get(i);
            float[] viewPoint = AppState2.getCacheStore().toViewPoint(point.x, point.y);
            // These fields are overwritten for every point checked, so afterwards they hold the
            // offset from the last point checked, which for type 4 is the rotate handle.
            pointDeltaX = screenX - viewPoint[0];
            pointDeltaY = screenY - viewPoint[1];

            float scope = radius;

            float distance = (float) Math.sqrt(Math.pow(pointDeltaX, 2) + Math.pow(pointDeltaY, 2));
            if (distance <= scope) {
                selectedIndex = i;
                // Example: with a hit radius of 100, a center at 60 is taken and the radius drops
                // to 60, then a handle at 30 replaces it and selectedIndex becomes 1.
                radius = distance;
                nearestPoint = point;
            }
        }
        return nearestPoint;
    }

    public float[] toCanvasPoint(float screenX, float screenY) {
        return AppState2.getCacheStore().toCanvasPoint(screenX, screenY);
    }

    public float[] toScreenPoint(float canvasX, float canvasY) {
        return AppState2.getCacheStore().toViewPoint(canvasX, canvasY);
    }

    /**
     * Returns the live builder, not a copy, and only while mirroring is visible with a non-zero
     * type. Otherwise it returns null.
     */
    public DrawModel.MirrorInfo.Builder getActiveMirrorInfo() {
        if(mEnabled && mirrorInfo.getMirrorType() > 0){
            return this.mirrorInfo;
        }
        return null;
    }

    /**
     * Returns the canvas regions to redraw for a touched rectangle: either one union rect, or the
     * list of mirrored pieces. It uses the mirrorInfo parameter, not the field, and returns null
     * when that parameter is null or its type is 0.
     */
    public ArrayList<Rect> computeClipRects(Rect touchBounds, int width, int height, DrawModel.MirrorInfo.Builder mirrorInfo) {

        if (mirrorInfo == null) {
            return null;
        }

        int mirrorType = mirrorInfo.getMirrorType();
        if (mirrorType == 0) {
            return null;
        }

        // All seven rects are cleared each call, so entries past segmentCount - 1 stay empty in
        // the returned list.
        for (int i = 0; i < sectionRects.size(); i++) {
            sectionRects.get(i).setEmpty();
        }

        float originalArea = 0;
        // The touched area is clipped to the canvas and its area starts the total of piece areas;
        // if it lies fully outside, it contributes nothing.
        clipRect.set(touchBounds);
        if (clipRect.intersect(0, 0, width, height)) {
            originalArea += clipRect.width() * clipRect.height();
        } else {
            clipRect.setEmpty();
        }

        float centerX = mirrorInfo.getCenterX();
        float centerY = mirrorInfo.getCenterY();

        // Section counts match drawMirror: 2 for types 1 and 2, 4 for type 3, and sectionCount for
        // type 4. The source section itself is skipped, so indices run from 1.
        int segmentCount = 2;
        if (mirrorType == 3) {
            segmentCount = 4;
        } else if (mirrorType == 4) {
            segmentCount = mirrorInfo.getSectionCount();
        }


        // The bounding box of a rectangle's mirror is taken from its four mirrored corners, since
        // rotation can turn the corners in any direction.
        for (int i = 0; i < segmentCount - 1; i++) {
            int sectionIndex = i + 1;
            computeMirrorPoint(mirrorType, sectionIndex,  touchBounds.left, touchBounds.top,
                    centerX, centerY, mirrorInfo);
            float mirrorLeft = mirrorPoint[0];
            float mirrorTop = mirrorPoint[1];
            computeMirrorPoint(mirrorType, sectionIndex, touchBounds.left, touchBounds.bottom,
                    centerX, centerY, mirrorInfo);
            float mirrorLeftBottom = mirrorPoint[0];
            float mirrorBottom = mirrorPoint[1];
            computeMirrorPoint(mirrorType, sectionIndex, touchBounds.right, touchBounds.top,
                    centerX, centerY, mirrorInfo);
            float mirrorRightTop = mirrorPoint[0];
            float mirrorRightY = mirrorPoint[1];
            computeMirrorPoint(mirrorType, sectionIndex, touchBounds.right, touchBounds.bottom,
                    centerX, centerY, mirrorInfo);
            float mirrorRight = mirrorPoint[0];
            float mirrorRightBottom = mirrorPoint[1];

            // Minimums are truncated to int and maximums rounded up, so the box covers the
            // mirrored rectangle on the far sides.
            int mirrorLeftX = (int) min(mirrorLeft, mirrorLeftBottom, mirrorRightTop, mirrorRight);
            int mirrorTopY = (int) min(mirrorTop, mirrorBottom, mirrorRightY, mirrorRightBottom);
            int mirrorRightX = (int) Math.ceil(max(mirrorLeft, mirrorLeftBottom, mirrorRightTop, mirrorRight));
            int mirrorBottomY = (int) Math.ceil(max(mirrorTop, mirrorBottom, mirrorRightY, mirrorRightBottom));
            Rect rect = sectionRects.get(i);
            // The rect was emptied above, so union simply sets it to these bounds.
            rect.union(mirrorLeftX, mirrorTopY, mirrorRightX, mirrorBottomY);

            // Pieces off the canvas are dropped. Each kept piece grows clipRect and adds its own
            // area to the total.
            if (rect.intersect(0, 0, width, height)) {
                clipRect.union(rect);
                originalArea += rect.width() * rect.height();
            } else {
                rect.setEmpty();
            }
        }

        // Example: pieces at x 100-200 and 150-250, each 100 tall, sum to 20000 while the union is
        // 15000, under 18000, so the single rect is returned. Disjoint pieces at 0-100 and 500-600
        // give a union of 60000, so the separate list is returned.
        float mirrorArea = clipRect.width() * clipRect.height();

        // When the pieces overlap enough, the single union rect is cheaper
        if (mirrorArea < originalArea * 0.9f) {
            return clipRects;
        }

        return sectionRects;
    }

    /**
     * Both helpers need at least one value, since the first one seeds the result.
     */
    public final double min(double... nums) {
        double min = nums[0];
        for (double num : nums) {
            if (num < min) {
                min = num;
            }
        }
        return min;
    }

    public final double max(double... nums) {
        double max = nums[0];
        for (double num : nums) {
            if (num > max) {
                max = num;
            }
        }
        return max;
    }

    public boolean isLocked(){
        return locked;
    }

    /**
     * Writes the mirror of the point for the given section into mirrorPoint. Type 1 reflects
     * across y = centerY, type 2 across x = centerX, type 3 picks one of those or both by section,
     * and type 4 turns the point about the center.
     */
    public final void computeMirrorPoint(int mirrorType, int sectionLeft, float pointX, float pointY, float centerX, float centerY,
                                    DrawModel.MirrorInfo.Builder mirrorInfo) {
        float deltaX = pointX - centerX;
        float deltaY = pointY - centerY;

        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

        // Polar angle of the point about the center, using acos for its size and the sign of
        // deltaY for its direction. A point on the center gives distance 0 and a NaN angle, which
        // only type 4 uses.
        double cosValue = Math.acos(deltaX / distance);
        double rotation = deltaY > 0 ? 1 * cosValue : -1 * cosValue;
        float rotate = (float) rotation;

        if (mirrorType == 1) {

            mirrorPoint[0] = pointX;
            mirrorPoint[1] = centerY * 2 - pointY;
        } else if (mirrorType == 2) {

            mirrorPoint[0] = centerX * 2 - pointX;
            mirrorPoint[1] = pointY;
        } else if (mirrorType == 3) {
            // Section 2 reflects across the horizontal axis and section 3 through the center
            // point; section 1 and any other section reflect across the vertical axis.
            if (sectionLeft == 2) {

                mirrorPoint[0] = pointX;
                mirrorPoint[1] = centerY * 2 - pointY;
            } else if (sectionLeft == 3) {

                mirrorPoint[0] = centerX * 2 - pointX;
                mirrorPoint[1] = centerY * 2 - pointY;
            } else {

                mirrorPoint[0] = centerX * 2 - pointX;
                mirrorPoint[1] = pointY;
            }
        } else if (mirrorType == 4) {
        /*
            水平镜像时：
            center + distance() * cos() = mirrorX;
            center + distance() * sin() = mirrorY;

            旋转镜像时：
            mirrorX = center +  distance() * cos(startRotation) * cos(rotate) - distance() * sin(startRotation) * sin(rotate)
            mirrorY = center + distance() * cos(startRotation) * sin(rotate) + distance() * sin(startRotation) * cos(rotate)
            mirrorX = center + (mirrorX - center) * cos(rotate) - (mirrorY - center) * sin(rotate)
            mirrorY = center + (mirrorX - center) * sin(rotate) + (mirrorY - center) * cos(rotate)
         */

            double segmentRotate = Math.PI * 2 / mirrorInfo.getSectionCount() * sectionLeft;

            // Each section adds 2π / sectionCount times its index. Example: six sections, section
            // 1, and a point 10 right of the center gives angle 0 + 60 degrees, so the result is
            // (centerX + 5, centerY + 8.66).
            mirrorPoint[0] = (float) (centerX + distance * Math.cos(rotate + segmentRotate));
            mirrorPoint[1] = (float) (centerY + distance * Math.sin(rotate + segmentRotate));
        } else {
            mirrorPoint[0] = pointX;
            mirrorPoint[1] = pointY;
        }
    }



    public void onTouchDown(float x, float y){
    }

    /**
     * Consumes the touch whenever the guide is interactive, even if no handle is hit, and returns
     * false otherwise. The press position becomes the base for the drag deltas.
     */
    public boolean beginTouch(float x, float y) {
        if (!mEnabled || locked) return false;
        pressedPoint = findNearestPoint(x, y, iconRadius);
        lastTouchX = x;
        lastTouchY = y;
        if (mirrorInfo.getMirrorType() == 4 && pressedPoint == controlPoints.get(1)) {
            if (listener != null) listener.onRotateStart();
        }
        return true;
    }

    public boolean onTouchMove(float x, float y) {
        if (!mEnabled || locked) return false;

        float deltaX = x - lastTouchX, deltaY = y - lastTouchY;
        // lastTouch only advances on a drag step, so the slop is measured from the press. The
        // first step then applies the whole distance moved, and later steps apply every move.
        if (pressedPoint != null && (hasMoved || Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop)) {
            dragMirror(x, y, deltaX, deltaY);
            lastTouchX = x;
            lastTouchY = y;
            hasMoved = true;
        }
        return true;
    }

    public boolean snapToCenter = false;

    /**
     * Applies a snap chosen during the drag, notifies the end of a handle turn, and clears all
     * per-gesture state for the next touch.
     */
    public boolean onTouchUp() {
        if (!mEnabled || locked) return false;

        if (snapToCenter) {
            mirrorInfo.setCenterX(AppState2.getCacheStore().getCanvasWidth() / 2f);
            mirrorInfo.setCenterY(AppState2.getCacheStore().getCanvasHeight() / 2f);
        }

        if (mirrorInfo.getMirrorType() == 4 && pressedPoint == controlPoints.get(1)) {
            if (listener != null) listener.onDragEnd();
        }


        pressedPoint = null;
        selectedIndex = -1;
        hasMoved = false;
        snapToCenter = false;
        return true;
    }

    /**
     * Moves the center when it is the selected handle. For type 4 with the rotate handle, it turns
     * the guide and changes the handle's distance from the center.
     */
    public final void dragMirror(float touchX, float touchY, float deltaX, float deltaY) {
        if (selectedIndex == 0) {
            float[] viewCenter = AppState2.getCacheStore().toViewPoint(mirrorInfo.getCenterX(), mirrorInfo.getCenterY());
            float cx = viewCenter[0];
            float cy = viewCenter[1];

            float canvasCenterX = AppState2.getCacheStore().getCanvasWidth() / 2f;
            float canvasCenterY = AppState2.getCacheStore().getCanvasHeight() / 2f;


            // The snap test uses the center's view position from before this step. A release
            // within 5 dp of the canvas middle puts the center exactly there in onTouchUp.
            float[] canvasViewCenter = AppState2.getCacheStore().toViewPoint(canvasCenterX, canvasCenterY);

            float snapThreshold = DisplayUtils.dpToPx(5);

            double distanceToCenter = Math.sqrt(
                    Math.pow(canvasViewCenter[0] - cx, 2) +
                            Math.pow(canvasViewCenter[1] - cy, 2)
            );

            if (distanceToCenter < snapThreshold) {
                snapToCenter = true; // 吸附到中心
            } else {
                snapToCenter = false; // 未到达吸附范围
            }

            // The step is applied in view space and converted back to the canvas, so the center
            // follows the finger under zoom and rotation.
            float[] floats = AppState2.getCacheStore().toCanvasPoint(cx + deltaX, cy + deltaY);
            mirrorInfo.setCenterX(floats[0]);
            mirrorInfo.setCenterY(floats[1]);

        } else if (mirrorInfo.getMirrorType() == 4) {
            // Vectors run from the center to the previous and current touch, in view space. Their
            // dot product gives the size of the turn and their cross product gives its direction.
            float[] screenCenter = toScreenPoint(mirrorInfo.getCenterX(), mirrorInfo.getCenterY());
            float px = screenCenter[0], py = screenCenter[1];
            float x1 = lastTouchX - px, y1 = lastTouchY - py;
            float x2 = touchX - px, y2 = touchY - py;
            float cross = x1 * y2 - x2 * y1;
            double d1 = Math.sqrt(x1 * x1 + y1 * y1);
            double d2 = Math.sqrt(x2 * x2 + y2 * y2);
            if (d1 * d2 != 0) {
                double v = (x1 * x2 + y1 * y2) / (d1 * d2);
                // Rounding can push the normalized dot product just outside [-1, 1], where acos
                // returns NaN.
                if (v < -1) {
                    v = -1;
                } else if (v > 1) {
                    v = 1;
                }

                //两向量夹角
                double angle = Math.acos(v);

                // With view y pointing down, a positive cross product is a clockwise turn on
                // screen. A cross product of zero or less gives a negative angle.
                if (!(cross > 0)) angle = -angle;

                // Subtracting makes the handle, which drawMirror places with y flipped, turn the
                // same screen direction as the finger. Example: a touch moving from right of the
                // center to below it gives +90, so rotationAngle goes from 90 to 0 and the handle
                // moves from above to the right.
                rotationAngle -= Math.toDegrees(angle);

                if (pressedPoint == controlPoints.get(1)) {
                    if (listener != null) listener.onRotate(rotationAngle);
                }
            }

            // The grab offset from the hit test is removed, so the radius follows the handle
            // rather than the finger. It never drops below innerRadius.
            outerRadius = Math.max(innerRadius, (float) Math.sqrt(((touchX - pointDeltaX - px) * (touchX - pointDeltaX - px) + (touchY - pointDeltaY - py) * (touchY - pointDeltaY - py))));
        }
    }

    /**
     * Converts the stored angle so the default of 90 reads as 0. For example, a stored 0 reads as
     * 90.
     */
    public float getDisplayAngle() {
        return -(rotationAngle - 90);
    }

}
