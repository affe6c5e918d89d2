package com.dornenix.read.model;

/**
 * Answer of ApiService.getVersion; nothing reads it yet.
 */
public class ApiResult extends ApiResponse {
}
