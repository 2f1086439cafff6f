package com.br.dradezo.arq.glb.util.view;

import java.io.File;

/**
 * FormBean of AbstractServletByteCT: besides the FormBean data it carries the file to send back
 * and its mime type.
 */
public class FormBeanByte extends FormBean {

	private File
		file;
	private String
		mimeType;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
