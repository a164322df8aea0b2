package com.siemens.simaris.curves.output.worker;

import com.siemens.simaris.curves.output.model.PdfContent;

import java.io.File;
import java.util.List;

/**
 * Base interface for all classes which implement an output command.
 * All classes implementing this interface define a single task which has to be performed.
 *
 */
public interface OutputCommand {
    /**
     * Perform the tasks by using the given PdfContent object.
     *
     * @param output PdfContent data object
     * @return Files which have been created when performing the task
     */
    List<File> execute(PdfContent output);
}
