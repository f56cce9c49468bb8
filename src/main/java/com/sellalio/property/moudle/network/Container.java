/*
 * Global mutable endpoint settings. The work-order getters read baseUrl and workType on every
 * call, so with workType "complain", getBaseWorkOrderDealer yields baseUrl +
 * "api/case/complain/dealer".
 */
package com.sellalio.property.moudle.network;

public class Container {
    public static String baseUrl = "";
    public static String checkRegionBaseUrl = "http://api.example:8001/";
    public static String workType = "complain" ;

    public static String getBaseWorkOrder(){
        return baseUrl + "api/case/" + workType;
    }

    public static String getBaseWorkOrderDealer(){
        return baseUrl + "api/case/" + workType + "/dealer";
    }

    public static String getWorkOrderAccept(){
        return baseUrl + "api/case/" + workType + "/accepter";
    }
}
