/*
 * Holds a list of training types, each an id paired with a display name, and translates between
 * the two: getContentTypeList produces the names in list order for display, and findTypeId maps a
 * chosen name back to its id. The list starts empty and setTrainingTypes replaces it.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PairsContentTypeBean {
    private List<TrainingTypesBean> trainingTypes = new ArrayList<>();

    public List<TrainingTypesBean> getTrainingTypes() {
        return trainingTypes;
    }

    /**
     * Stores the argument as given; if it is null, both findTypeId and getContentTypeList throw
     * NullPointerException when they iterate.
     */
    public void setTrainingTypes(List<TrainingTypesBean> trainingTypes) {
        this.trainingTypes = trainingTypes;
    }

    /**
     * Returns the id of the first type whose name matches, so with duplicate names later ids are
     * unreachable; for example, types (1, "A") and (2, "A") give "1" for "A".
     */
    public String findTypeId(String beautyName) {
        for (TrainingTypesBean contentTypeBean : trainingTypes) {
            // StringUtils.equals is null-safe and case-sensitive: a null beautyName matches a type
            // whose name is also null instead of throwing.
            if (StringUtils.equals(beautyName, contentTypeBean.getTypeName())) {
                return contentTypeBean.getTypeId();
            }
        }
        // Unchecked and without a message; thrown when no name matches, including on an empty
        // list.
        throw new IllegalArgumentException();
    }

    /**
     * Builds a new list on each call with one name per type in the same order, so index i here
     * corresponds to trainingTypes index i; null names and duplicates are kept.
     */
    public List<String> getContentTypeList() {
        List<String> data = new ArrayList<>();
        for (TrainingTypesBean contentTypeBean : trainingTypes) {
            data.add(contentTypeBean.getTypeName());
        }
        return data;
    }

    @Override
    public String toString() {
        return "PairsContentTypeBean{" +
                "trainingTypes=" + trainingTypes +
                '}';
    }

    public class TrainingTypesBean {
        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            return "TrainingTypesBean{" +
                    "typeId='" + typeId + '\'' +
                    ", typeName='" + typeName + '\'' +
                    '}';
        }
    }
}
