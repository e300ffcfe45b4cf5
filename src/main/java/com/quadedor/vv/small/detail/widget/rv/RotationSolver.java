package com.quadedor.vv.small.detail.widget.rv;

/**
 * Decides the ellipse size for an angle;
 * the ellipse represents how the view accommodates the input size.
 */
public final class RotationSolver {

    private double inputWidth;
    private double inputHeight;

    private double targetWidth;
    private double targetHeight;

    private double minAngle = Math.PI / 60;
    private double edgeAngle = Math.PI / 10;

    /*--- cached variables ---*/
    private double cachedAbsAngle = -1;
    private double cachedRadius = -1;

    private double cachedA;
    private double cachedB;
    private double cachedC;
    private double cachedD;


    public final double computeScale(double screenWidth, double screenHeight, double width, double height, double angle) {
        if (isInputChanged(screenWidth, screenHeight, width, height)) {
            setInputSize(screenWidth, screenHeight);
            setTargetSize(width, height);
        }
        // The smaller screen-to-target ratio is the fit scale; the result is the ellipse radius
        // divided by it.
        double scale = screenWidth / targetWidth;
        double iScale = screenHeight / targetHeight;
        if (scale > iScale) {
            scale = iScale;
        }
        double fitSize = computeAngle(angle);
        return fitSize / scale;
    }


    private boolean isInputChanged(double screenWidth, double screenHeight, double width, double height) {
        return screenWidth != inputWidth || screenHeight != inputHeight || width != targetWidth || height != targetHeight;
    }

    private void setInputSize(double inputWidth, double inputHeight) {
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
    }

    private void setTargetSize(double targetWidth, double targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    private void updateCache(double inputWidth, double inputHeight, double targetWidth, double targetHeight) {
        // Input or target size changes drop the cached radius and angle so clamping starts over.
        if (inputWidth != cachedA || inputHeight != cachedB || targetWidth != cachedC || targetHeight != cachedD) {
            cachedAbsAngle = -1;
            cachedRadius = -1;
            cachedA = inputWidth;
            cachedB = inputHeight;
            cachedC = targetWidth;
            cachedD = targetHeight;
        }
    }

    /**
     * Angle normalization.
     *
     * @param angle is in radian.
     * @return angle folded into the range (-π, π]
     */
    private static double normalizeAngle(double angle) {
        while (angle <= -Math.PI) {
            angle += Math.PI * 2;
        }
        // The upper loop subtracts π, not 2π, so angles above π land in (0, π] shifted by half a
        // turn.
        while (angle > Math.PI) {
            angle -= Math.PI;
        }
        return angle;
    }

    /**
     * Ellipse calculation.
     *
     * @param angle is rotation angle
     * @return ellipse distance from center to edge, so called radius.
     */
    private double computeEllipseRadius(double angle) {
        double A = targetWidth * 0.5;
        double B = targetHeight * 0.5;
        double a = inputWidth * 0.5;
        double b = inputHeight * 0.5;
        updateCache(inputWidth, inputHeight, targetWidth, targetHeight);
        double egdeWidth = Math.cos(angle) * a - Math.sin(angle) * (b);
        double egdeHeight = Math.sin(angle) * a + Math.cos(angle) * (b);
        double egdeWidthRev = Math.cos(angle) * a + Math.sin(angle) * (b);
        double egdeHeightRev = Math.sin(angle) * a - Math.cos(angle) * (b);
        double radiusOfEllipseCaculation = egdeWidth * egdeWidth / (A * A) + egdeHeight * egdeHeight / (B * B);
        double reverseRadiusOfEllipseCaculation = egdeWidthRev * egdeWidthRev / (A * A) + egdeHeightRev * egdeHeightRev / (B * B);
        // Takes the larger of the two corner distances, the screen rectangle's two diagonals
        // rotated by the angle, so both corners fit inside the ellipse.
        double radius = radiusOfEllipseCaculation <= reverseRadiusOfEllipseCaculation ? reverseRadiusOfEllipseCaculation : radiusOfEllipseCaculation;
        return clampRadius(angle, Math.sqrt(radius), targetWidth, targetHeight);
    }

    /**
     * Updates ellipse size to keep view fit to input screen .
     * For example if view is tall less than and thin less than screen it's size must not be less in any rotation.
     *
     * @param newRadius from previous method.
     * @param width             view size estimated by method.
     * @param height            view shown on screen takes
     * @return radius upthe view to not be less than screen size.
     */
    private float clampRadius(double angle, double newRadius, double width, double height) {
        double angleFix2 = normalizeAngle(angle);
        /*--- the main point of this manipulation is to decide which factor(height or width) is more critical ---*/
        if (this.cachedRadius == -1 || newRadius > this.cachedRadius) {
            this.cachedRadius = newRadius;
            double angleView = Math.abs(angleFix2);
            this.cachedAbsAngle = angleView > Math.PI / 2 ? Math.PI - angleView : angleView;
        } else if (newRadius < this.cachedRadius) {
            double angleView = Math.abs(angleFix2);
            angleView = angleView > Math.PI / 2 ? Math.PI - angleView : angleView;
            // For a tall view, a smaller radius at a steeper angle is replaced by the cached
            // maximum; for a wide view the same holds at a shallower angle. This keeps the scale
            // from shrinking back.
            if (width < height && angleView > this.cachedAbsAngle) {
                newRadius = this.cachedRadius;
            } else if (!(width <= height) && angleView < this.cachedAbsAngle) {
                newRadius = this.cachedRadius;
            }
        }

        return (float) newRadius;
    }

    /**
     * Picks the angle used for the ellipse radius: a portrait input keeps the angle away from the
     * edge angle, a landscape input with a wide target shifts it by π/2 and keeps it away from
     * the minimum angle.
     */
    private double computeAngle(double angle) {
        if (inputWidth < inputHeight) {
            double angleFix = normalizeAngle(angle);
            // For a portrait input, angles within π/10 of 0 or π are pinned to edgeAngle, so small
            // tilts give a constant scale.
            if (Math.abs(angleFix) > edgeAngle & Math.abs(angleFix) < Math.PI - edgeAngle) {
                return computeEllipseRadius(angleFix);
            } else return computeEllipseRadius(edgeAngle);
        } else {
            if (targetWidth <= targetHeight) {
                // fit input size to rotated-stretched target size
                return computeEllipseRadius(angle);
            } else {
                // For a wide target on a landscape input the angle is shifted a quarter turn, and
                // within π/60 of the axis the shifted angle is pinned to minAngle.
                double angleFix = normalizeAngle(angle + Math.PI / 2);
                if (Math.abs(angleFix) > minAngle & Math.abs(angleFix) < Math.PI - minAngle) {
                    return computeEllipseRadius(normalizeAngle(angleFix));
                } else return computeEllipseRadius(minAngle);
            }
        }
    }

}
