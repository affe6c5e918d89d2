package com.dornenix.read.data;

/**
 * Element type of VideoListAdapter's unused sections list.
 */
public class VideoSection {
}
