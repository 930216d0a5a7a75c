package com.talletia.sports.home;

/**
 * The camera shutter screen before Android R: the same screen as CameraControlActivity_R.
 */
public class CameraControlActivity_PreR extends CameraControlActivity_R {
}
