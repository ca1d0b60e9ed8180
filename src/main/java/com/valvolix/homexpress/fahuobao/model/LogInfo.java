package com.valvolix.homexpress.fahuobao.model;

/**
 * 物流日志的一条；foundtime comes from ListBusiLogistics. menssage is spelled as the JSON key.
 */
public class LogInfo extends ListBusiLogistics {

	private String menssage;

	public String getMenssage() {
		return menssage;
	}

	public void setMenssage(String menssage) {
		this.menssage = menssage;
	}

}
