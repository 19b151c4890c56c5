package com.muddzdev.pixelshot;

/*
 * Stand-in for the PixelShot library's SurfaceLogTag (not served): SurfaceScreenshot uses its
 * simple name as a log tag.
 */
class SurfaceLogTag {
}
