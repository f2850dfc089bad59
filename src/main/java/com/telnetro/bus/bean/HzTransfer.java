/*
 * Models a transfer-planning reply: an error number and message plus a list of candidate routes,
 * each with a total distance, a duration and an ordered list of steps. Each step holds its own
 * duration, the bus route it rides, origin and destination coordinates, a text instruction and a
 * type code. Field names keep the capitalised keys seen in the sample reply, such as Distance,
 * Steps and Route_Name, so a mapper that matches by field name reads them directly. AppBundle
 * keeps the latest result through setGetResult.
 */
package com.telnetro.bus.bean;

import java.util.List;

/**
 * 换乘结果的实体类
 */

public class HzTransfer {

    /**
     * Typed Object so that whatever value arrives, null included, is kept without a fixed type.
     */
    private Object ErrMsg;
    private int Errno;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<RoutesBean> routes;

    public Object getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(Object ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public int getErrno() {
        return Errno;
    }

    public void setErrno(int Errno) {
        this.Errno = Errno;
    }

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesBean> routes) {
        this.routes = routes;
    }

    /**
     * One candidate route. In the sample, Distance is 22952.9 and Duration is 29.1, while the step
     * Durations are 18 and 4, which add up to 22; the route totals are stored values, not sums of
     * the steps.
     */
    public static class RoutesBean {
        /**
         * Distance : 22952.9
         * Duration : 29.1
         * Steps : [{"Duration":18,"EName":null,"Route":{"End_Name":"","Final_Name":"","Route_Name":"M313","Start_Name":"","Stop_Num":12},
         * "SName":null,"StepDestPoint":{"Lat":31.127503204345703,"Lng":121.4178237915039},"StepInstr":"乘坐公交M313--12站","TepOrigPoint":
         * {"Lat":31.133659362792969,"Lng":121.40718078613281},"Type":0},{"Duration":4,"EName":null,"Route":{"End_Name":"","Final_Name":"","
         * Route_Name":"迪士尼线","Start_Name":"","Stop_Num":4},"SName":null,"StepDestPoint":{"Lat":31.145917892456055,"Lng":121.43316650390625},"
         * StepInstr":"乘坐公交迪士尼线--4站","TepOrigPoint":{"Lat":31.127504348754883,"Lng":121.41781616210937},"Type":0}]
         */

        private double Distance;
        private double Duration;
        /**
         * Kept in list order; in the sample the first step's destination (about 31.1275, 121.4178)
         * nearly matches the second step's origin, so the order follows the trip.
         */
        private List<StepsBean> Steps;

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double Distance) {
            this.Distance = Distance;
        }

        public double getDuration() {
            return Duration;
        }

        public void setDuration(double Duration) {
            this.Duration = Duration;
        }

        public List<StepsBean> getSteps() {
            return Steps;
        }

        public void setSteps(List<StepsBean> Steps) {
            this.Steps = Steps;
        }

        /**
         * One leg of a route; in the sample both bus legs have Type 0, and StepInstr gives the
         * line and stop count as text, such as M313 with 12 stops, matching Route.Stop_Num.
         */
        public static class StepsBean {
            /**
             * Duration : 18
             * EName : null
             * Route : {"End_Name":"","Final_Name":"","Route_Name":"M313","Start_Name":"","Stop_Num":12}
             * SName : null
             * StepDestPoint : {"Lat":31.127503204345703,"Lng":121.4178237915039}
             * StepInstr : 乘坐公交M313--12站
             * TepOrigPoint : {"Lat":31.133659362792969,"Lng":121.40718078613281}
             * Type : 0
             */

            private double Duration;
            /**
             * EName and SName are Object because the sample carries null for both.
             */
            private Object EName;
            private RouteBean Route;
            private Object SName;
            private StepDestPointBean StepDestPoint;
            private String StepInstr;
            private TepOrigPointBean TepOrigPoint;
            private int Type;
            /**
             * The lowercase distance has no counterpart in the sample step, so it stays 0.0 unless
             * set.
             */
            private double distance;

            public double getDuration() {
                return Duration;
            }

            public void setDuration(double Duration) {
                this.Duration = Duration;
            }

            public Object getEName() {
                return EName;
            }

            public void setEName(Object EName) {
                this.EName = EName;
            }

            public RouteBean getRoute() {
                return Route;
            }

            public void setRoute(RouteBean Route) {
                this.Route = Route;
            }

            public Object getSName() {
                return SName;
            }

            public void setSName(Object SName) {
                this.SName = SName;
            }

            public StepDestPointBean getStepDestPoint() {
                return StepDestPoint;
            }

            public void setStepDestPoint(StepDestPointBean StepDestPoint) {
                this.StepDestPoint = StepDestPoint;
            }

            public String getStepInstr() {
                return StepInstr;
            }

            public void setStepInstr(String StepInstr) {
                this.StepInstr = StepInstr;
            }

            public TepOrigPointBean getTepOrigPoint() {
                return TepOrigPoint;
            }

            public void setTepOrigPoint(TepOrigPointBean TepOrigPoint) {
                this.TepOrigPoint = TepOrigPoint;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            /**
             * Origin and destination points share the Lat and Lng shape but are separate classes,
             * so one cannot be assigned to the other's field.
             */
            public static class TepOrigPointBean {
                private double Lat;
                private double Lng;

                public double getLat() {
                    return Lat;
                }

                public void setLat(double Lat) {
                    this.Lat = Lat;
                }

                public double getLng() {
                    return Lng;
                }

                public void setLng(double Lng) {
                    this.Lng = Lng;
                }
            }

            public static class StepDestPointBean {
                private double Lat;
                private double Lng;

                public double getLat() {
                    return Lat;
                }

                public void setLat(double Lat) {
                    this.Lat = Lat;
                }

                public double getLng() {
                    return Lng;
                }

                public void setLng(double Lng) {
                    this.Lng = Lng;
                }
            }

            /**
             * In the sample only Route_Name and Stop_Num carry values and the name fields are
             * empty strings, so callers should not rely on those names being filled.
             */
            public static class RouteBean {
                /**
                 * End_Name :
                 * Final_Name :
                 * Route_Name : M313
                 * Start_Name :
                 * Stop_Num : 12
                 */

                private String End_Name;
                private String Final_Name;
                private String Route_Name;
                private String Start_Name;
                private int Stop_Num;

                public String getEnd_Name() {
                    return End_Name;
                }

                public void setEnd_Name(String End_Name) {
                    this.End_Name = End_Name;
                }

                public String getFinal_Name() {
                    return Final_Name;
                }

                public void setFinal_Name(String Final_Name) {
                    this.Final_Name = Final_Name;
                }

                public String getRoute_Name() {
                    return Route_Name;
                }

                public void setRoute_Name(String Route_Name) {
                    this.Route_Name = Route_Name;
                }

                public String getStart_Name() {
                    return Start_Name;
                }

                public void setStart_Name(String Start_Name) {
                    this.Start_Name = Start_Name;
                }

                public int getStop_Num() {
                    return Stop_Num;
                }

                public void setStop_Num(int Stop_Num) {
                    this.Stop_Num = Stop_Num;
                }
            }
        }
    }
}
