package com.dornenix.read.model;

/**
 * Answer to sending a help message (HelpSupport).
 */
public class MessageResponse extends ApiResponse {
}
