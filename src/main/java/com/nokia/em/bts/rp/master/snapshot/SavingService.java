package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.StructureData;

/**
 * Snapshot saving service interface
 *
 */
public interface SavingService
{
    /**
     * @param line
     *            line model
     * @return saving tasks related to the line
     */
    public Collection getSavingTasks(final StructureData.Line line);

    /**
     * Save line (XML model) to a file in the temporary location.
     *
     * @param tempLocation
     *            temporary location for line model snapshot writing
     * @param line
     *            line to be saved to temporary file.
     * @param listener
     *            saving listener.
     */
    public void save(final String tempLocation, final StructureData.Line line, final SavingListener listener);

    /**
     * hint the service to cancel saving line -- to do the cancel action, the passed {@link SavingListener} should be
     * the one used when save
     *
     * @param listener
     *            listener used when saving
     */
    public void cancel(final SavingListener listener);

    /**
     * Get the priority of the saving service
     * @return Saving priority
     */
    public int getSavingPriority();

    /**
     * Stop a process
     * @param taskID task id
     */
    public void stopProcess(int taskID);

    /**
     * Get the status of line localisation requirement for the saving service.
     * @return localisation status
     */
    public boolean isLocalisationRequired();
}
