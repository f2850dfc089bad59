/*
 * Plain Serializable holder of a located place, with public fields for coordinates, city,
 * addresses, heading, speed, district, time, code and snippet.
 */
package com.telnetro.bus.bean;

import java.io.Serializable;

public class PositionEntity implements Serializable{
	public double latitue;
	public double longitude;
	/**
	 * 用户在哪个城市
	 */
	public String city;
	/**
	 * 具体的位置
	 */
	public String address;
	/**
	 * 详细的位置
	 */
	public String longAddress;
	public float direction;
	public float speed;
	public String district;
	public long time;
	/**
	 * 编码
	 */
	public String code;
	/**
	 * 给定周围的位置
	 */
	public String snippet;
	
	public PositionEntity() {
	}
	
	/**
	 * Assigns only latitue, longitude and address; every other field, snippet included, keeps its
	 * default.
	 */
	public PositionEntity(double latitue, double longitude, String address,
			String snippet) {
		super();
		this.latitue = latitue;
		this.longitude = longitude;
		this.address = address;
	}
}
