package com.drabenix.wawaji.recorder;

/**
 * Sound settings of a recording. RoomActivity passes none (null), so VideoRecorder records the
 * picture only and reads nothing from here.
 */
public class AudioConfig {
}
