/*
 * Parses a member's sync counters from a pipe-separated string of type_value pairs and is stored
 * as an ORMLite row whose id is mid. setValues splits the string into pieces and passes each piece
 * to setValue, which puts the number into member, fitness, body or sleep according to its type
 * code. value has no column and keeps the number from the last piece that had an underscore. The
 * remaining int fields have no column and are not set anywhere in this class.
 */
package com.cyrovan.serverdataload.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 请使用 getValue() 获得
 */
@DatabaseTable
public class Key {

    /**
     * The type codes are also used as column names, so the switch in setValue and the table
     * columns share these strings.
     */
    public static final String ALL_KEY = "0";
    public static final String FITNESS_KEY = "100";
    public static final String BODY_KEY = "101";
    public static final String SLEEP_KEY = "102";
    public static final String MEMBER_KEY = "1";
    public static final int AGREE_KEY = 1001;

    @DatabaseField(id = true)
    public String mid;

    @DatabaseField(columnName = ALL_KEY)
    private String all;

    /**
     * Not persisted, and overwritten on every parsed piece, so after setValues it holds the last
     * pair's number.
     */
    public int value;

    @DatabaseField(columnName = MEMBER_KEY)
    public int member;

    @DatabaseField(columnName = FITNESS_KEY)
    public int fitness;

    @DatabaseField(columnName = BODY_KEY)
    public int body;

    @DatabaseField(columnName = SLEEP_KEY)
    public int sleep;

    public int runRecord;


    public int runHistory;


    public int fitnessStats;

    public int bodyStats;

    public int friend;

    public int agree;

    public int found;

    public int action;


    public Key(){}

    /**
     * all 格式
     * 1_11|100_22|101_33|102_33|66_44
     *
     * @param all
     */
    public Key(String all){
        setValues(all);
    }

    public Key setValues(String all){
        // split drops trailing empty pieces, so an empty input yields no pieces and the loop does
        // nothing.
        String[] keys = (all+"|").split("\\|");

        for(int i = 0; i < keys.length; i ++){
            setValue(keys[i]);
        }

        return this;
    }

    public Key setValue(String key){
        // A piece with an underscore but a non-numeric second part makes parseInt throw
        // NumberFormatException.
        if(!key.contains("_"))
            return this;

        // Example: "100_22" gives type "100" and value 22, so fitness becomes 22.
        String type = key.split("_")[0];
        int value = Integer.parseInt(key.split("_")[1]);

        switch (type){
            case MEMBER_KEY:
                member = value;
                break;
            case FITNESS_KEY:
                fitness = value;
                break;
            case BODY_KEY:
                body = value;
                break;
            case SLEEP_KEY:
                sleep = value;
                break;
            // Unknown codes such as "66" update no field but still set value below.
            default:
                break;
        }

        this.value = value;

        return this;
    }

    public int getValue(){
        return value;
    }

    @Override
    public String toString(){
        return "Key{" +
                "member=" + member +
                ", fitness=" + fitness +
                ", body=" + body +
                ", sleep=" + sleep +
                ", runRecord=" + runRecord +
                ", runHistory=" + runHistory +
                ", fitnessStats=" + fitnessStats +
                ", bodyStats=" + bodyStats +
                ", friend=" + friend +
                ", agree=" + agree +
                ", found=" + found +
                ", action=" + action +
                '}';
    }
}
