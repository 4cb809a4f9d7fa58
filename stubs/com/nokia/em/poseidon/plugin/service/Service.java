/*
 * Stand-in for the host framework's Service interface: the life of a plug-in service.
 */
package com.nokia.em.poseidon.plugin.service;

public interface Service {

    void start();

    void stop();

    void destroy();
}
