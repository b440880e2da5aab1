package com.oblelio.mm.patient.act.buss.easybuy;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about the Y axis around the point set with setPivot, which defaults to 0,0. At
 * interpolatedTime 1 the angle is -359, one degree short of a full turn.
 */
class FlipAnimation extends Animation {

	final EasyOrderGenActivity activity;
	private float pivotX = 0;
	private float pivotY = 0;

	FlipAnimation( final EasyOrderGenActivity activity ) {
		this.activity = activity;
	}
	
	public void setPivot( float x, float y ) {
		this.pivotX = x;
		this.pivotY = y;
	}

	@Override
	protected void applyTransformation( float interpolatedTime, Transformation transformation ) {
		// calculate the Angle
		float currAngle = -359.0f * interpolatedTime;
	    Matrix matrix = transformation.getMatrix();
	 
	    // A new Camera each frame keeps the rotation from adding up across frames.
	    Camera camera = new Camera();
	    camera.save();
	 
	    //Transforms the camera by rotating the matrix of Y axis
	    camera.rotateY( currAngle );
	    //Places the changes in the Matrix
	    camera.getMatrix( matrix );
	    camera.restore();
	 
	    //Translate so that the rotation happens around the pivot point
	    matrix.preTranslate( -this.pivotX, -this.pivotY );
	    matrix.postTranslate( this.pivotX, this.pivotY );
	}
}
