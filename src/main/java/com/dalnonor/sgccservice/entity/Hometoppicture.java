/*
 * Status, total count and a list of picture entries, each giving its URL, type, location and order
 * as text.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class Hometoppicture {

	public String message;
	public String code;
	public String totalNum;
	public List<ListData> listData;


	public class ListData{
		public String pictureUrl;
		public String type;
		public String location;
		public String order;

	}

}
