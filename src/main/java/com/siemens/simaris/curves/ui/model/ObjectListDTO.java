package com.siemens.simaris.curves.ui.model;

import com.siemens.simaris.curves.core.model.Project;

import java.util.List;

/**
 * Data transfer object for the object list, which contains the Project
 * information and a list of ObjectItemDTO.
 */
public class ObjectListDTO {

	private final ProjectDTO mProject;

	private final List<ObjectItemDTO> objectItems;

	private final String version;

	/**
	 * The project is converted at once, so a null project throws IllegalArgumentException here.
	 * Items and version are kept as passed.
	 */
	public ObjectListDTO(final Project project, final List<ObjectItemDTO> objectItems, final String version) {
		this.mProject = new ProjectDTO(project);
		this.objectItems = objectItems;
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public List<ObjectItemDTO> getItems() {
		return objectItems;
	}

	public ProjectDTO getProject() {
		return mProject;
	}
}
