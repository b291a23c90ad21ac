/*
 * Describes the host app by id, name, bundle_id, version, package_id and a game version code and
 * name, all strings with a getter and setter each. The init, login, register, reset-password,
 * SMS-code, install-referrer and fusion-ID bodies each hold one of these.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

public class ReqBodyApp {

    private String id;
    private String name;
    private String bundle_id;
    private String version;
    private String package_id;
    /**
     * These two fields use camelCase while the others use snake_case; each keeps its own spelling,
     * and a version code of 12 goes in as the text "12".
     */
    private String gameVersionCode;
    private String gameVersionName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getVersion() {
        return version;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }
}
