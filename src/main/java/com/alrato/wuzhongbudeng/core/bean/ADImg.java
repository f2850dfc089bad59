/*
 * Holds one image URI as a single public field, with a readable toString for logging.
 */
package com.alrato.wuzhongbudeng.core.bean;

public class  ADImg {


        /**
         * imageUri : url
         */

        public String imageUri;


    @Override
    public String toString() {
        return "ADImg{" +
                "imageUri='" + imageUri + '\'' +
                '}';
    }
}
