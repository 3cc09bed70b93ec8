package com.melnorel.classes.Handler;

public interface HttpErrorHandler {
	void handleHttpError(String url,int statusCode);
	void handleBussinessError(String url, int resultCode, String message);
	void handleException(String url, Throwable e);
	void handleNetworkError(String url);
	void handlerReLoadError();
}
